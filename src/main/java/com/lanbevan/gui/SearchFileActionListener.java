/*
 * Forwards each action to the static GUI.searchInCurrentFile(); neither the event nor the stored
 * SourceEditorPanel is read here.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Search in current file" from the editor's menu.
 */
class SearchFileActionListener implements ActionListener {
    final SourceEditorPanel owner;

    SearchFileActionListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GUI.searchInCurrentFile();
    }
}
