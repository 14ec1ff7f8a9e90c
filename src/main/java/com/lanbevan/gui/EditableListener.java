/*
 * Action that makes an editor's text area editable when constructed with editable set to true.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditableListener implements ActionListener {
    final SourceEditorPanel editor;

    final boolean editable;

    EditableListener(SourceEditorPanel w, boolean z) {
        editor = w;
        editable = z;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // With editable false the action does nothing; it never makes the text area read-only.
        if (editable)
            editor.textArea.setEditable(true);
    }
}
