/*
 * Toolbar action listener whose handler calls the static MenuBarPanel.launchDdms for each action
 * event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolBarDdmsLaunchListener implements ActionListener {
    final MainToolBar owner;

    ToolBarDdmsLaunchListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        MenuBarPanel.launchDdms();
    }
}
