package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that searches the focused logcat for the log tag and selection of the active editor.
 */
class SearchByLogcatListener implements ActionListener {
    final MenuBarPanel owner;

    SearchByLogcatListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditorPanel editor = GUI.getActiveEditor();
        if (editor != null) {
            editor.searchLogcat();
        }
    }
}
