/*
 * Opens the remote search frame from a toolbar action with the selected text and the current file
 * and line.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchWithPortListener implements ActionListener {
    final MainToolBar owner;

    LaunchWithPortListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        RemoteSearchFrame.openRemoteSearch(GUI.getSelectedText(true), GUI.getCurrentFile(), GUI.getCurrentLine());
    }
}
