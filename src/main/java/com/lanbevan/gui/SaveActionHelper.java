package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Finishes a save that a plug-in's file handler carried out: the editor takes the new path and
 * is clean again.
 */
class SaveActionHelper implements ActionListener {
    final SourceEditorPanel editor;
    final boolean saveAs;

    SaveActionHelper(SourceEditorPanel editor, boolean saveAs) {
        this.editor = editor;
        this.saveAs = saveAs;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.onFileSaved();
        editor.textArea.setDirty(false);
        if (saveAs) {
            editor.textArea.setEditable(true);
        }
        GUI.onEditorSaved(editor);
    }
}
