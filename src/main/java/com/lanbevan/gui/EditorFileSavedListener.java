/*
 * Tells the source editor panel that its file was saved whenever the bound action fires; the
 * event's contents are never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorFileSavedListener implements ActionListener {
    final SourceEditorPanel editor;

    EditorFileSavedListener(SourceEditorPanel w) {
        editor = w;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.onFileSaved();
    }
}
