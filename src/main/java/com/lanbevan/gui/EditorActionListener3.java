package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reports a completed save to the editor. The event is ignored.
 */
class EditorActionListener3 implements ActionListener {
    final SourceEditorPanel editor;

    EditorActionListener3(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.onFileSaved();
    }
}
