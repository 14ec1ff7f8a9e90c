package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that shows the class browser tool with the classes loaded in the debugged VM.
 */
class RuntimeClassesListener implements ActionListener {
    final MenuBarPanel owner;

    RuntimeClassesListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GUI.instance.panelManager.toggleEntry("ClassBrowser");
    }
}
