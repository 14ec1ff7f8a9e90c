/*
 * Opens the search window from a toolbar action, seeded with the selected text and the current
 * file and line.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchListener implements ActionListener {
    final MainToolBar owner;

    LaunchListener(MainToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        SearchWindow.showSearch(GUI.getSelectedText(false), false, 0, GUI.getCurrentFile(), GUI.getCurrentLine());
    }
}
