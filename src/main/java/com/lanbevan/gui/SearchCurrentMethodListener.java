package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that searches the usages of the method around the caret of the active editor.
 */
class SearchCurrentMethodListener implements ActionListener {
    final MenuBarPanel owner;

    SearchCurrentMethodListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditorPanel editor = GUI.getActiveEditor();
        if (editor != null) {
            editor.openSymbolInfo();
        }
    }
}
