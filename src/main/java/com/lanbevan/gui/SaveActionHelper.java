package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Finishes a save that a plug-in's file handler carried out: the editor takes the new path and
 * is clean again. A failed save is told, and the editor stays as it was.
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
        if (!"save_ok".equals(e.getActionCommand())) {
            JOptionPane.showMessageDialog(editor, GUI.getString("str_msg_fail_save_file"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        editor.onFileSaved();
        editor.textArea.setDirty(false);
        if (saveAs) {
            editor.textArea.setEditable(true);
        }
        GUI.onEditorSaved(editor);
    }
}
