package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the find bar in replace mode of the active editor, filled with the selected text.
 */
class ReplaceListener implements ActionListener {
    final MenuBarPanel owner;

    ReplaceListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SourceEditorPanel editor = GUI.getActiveEditor();
        if (editor != null) {
            editor.findBar.show(GUI.getSelectedText(false), true);
        }
    }
}
