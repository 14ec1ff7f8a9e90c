/*
 * Opens the tool configuration dialog from the main tab strip's popup item.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolConfigListener implements ActionListener{

    final MainTabMenuContributor contributor;
    
    MainToolConfigListener(MainTabMenuContributor contributor) {
        this.contributor = contributor;
    }

    @Override
    public void actionPerformed(ActionEvent ae){
        ToolConfigDialog.showDialog();
    }
}
