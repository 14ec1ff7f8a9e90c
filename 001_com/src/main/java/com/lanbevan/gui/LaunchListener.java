package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchListener implements ActionListener {
    final ToolBarPanel owner;

    LaunchListener(ToolBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Opens the local search window with the current search text, path and options.
        SearchWindow.showSearch(GUI.getSearchText(false), false, 0, GUI.getSearchPath(), GUI.getSearchOptions());
    }
}
