/*
 * Opens the tool configuration dialog when the right-side pane's popup item is chosen.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BottomToolConfigListener implements ActionListener{

    final BottomTabMenuContributor contributor;
    
    BottomToolConfigListener(BottomTabMenuContributor contributor) {
        this.contributor = contributor;
    }

    @Override
    public void actionPerformed(ActionEvent ae){
        ToolConfigDialog.showDialog();
    }
}
