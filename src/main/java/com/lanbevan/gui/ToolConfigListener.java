/*
 * Opens the tool configuration dialog from the bold item at the bottom of the View menu.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolConfigListener implements ActionListener{

    final PanelManager panelManager;
    
    ToolConfigListener(PanelManager panelManager) {
        this.panelManager = panelManager;
    }

    @Override
    public void actionPerformed(ActionEvent ae){
        ToolConfigDialog.showDialog();
    }
}
