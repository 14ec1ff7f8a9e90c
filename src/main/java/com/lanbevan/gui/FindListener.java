package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the find bar of the active editor, filled with the selected text.
 */
class FindListener implements ActionListener {
    final MenuBarPanel owner;

    FindListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditorPanel editor = GUI.getActiveEditor();
        if (editor != null) {
            editor.findBar.show(GUI.getSelectedText(false), false);
        }
    }
}
