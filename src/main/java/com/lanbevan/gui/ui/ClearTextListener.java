package com.lanbevan.gui.ui;

import com.lanbevan.gui.SourceEditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTextListener
        implements ActionListener {

    final CodeEditorPanel editor;

    /**
     * Passes the editor's text area and null to SourceEditorPanel.setWrapFont. The event itself is not
     * used.
     */
    @Override
    public void actionPerformed(ActionEvent arg0) {
        SourceEditorPanel.setWrapFont(editor.mTextArea, null);
    }


    ClearTextListener(CodeEditorPanel editor) {
        this.editor = editor;
    }
}
