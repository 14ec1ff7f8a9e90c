package com.lanbevan.gui.ui;

import com.lanbevan.gui.DebugSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTextListener
        implements ActionListener {

    final CodeEditorPanel editor;

    /**
     * Passes the editor's text area and null to DebugSession.applyFont. The event itself is not
     * used.
     */
    @Override
    public void actionPerformed(ActionEvent arg0) {
        DebugSession.applyFont(editor.mTextArea, null);
    }


    ClearTextListener(CodeEditorPanel editor) {
        this.editor = editor;
    }
}
