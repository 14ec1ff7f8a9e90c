package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that edits the current project on its first tab.
 */
class EditProjectListener implements ActionListener {
    final MenuBarPanel owner;

    EditProjectListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GUI.editProject(GUI.instance, false, null, 0);
    }
}
