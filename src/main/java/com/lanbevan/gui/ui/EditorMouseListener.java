package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the caret of a read-only code editor when it is clicked; Swing does not show it on its own.
 */
class EditorMouseListener extends MouseAdapter {
    final CodeEditorPanel editor;

    EditorMouseListener(CodeEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (!editor.mTextArea.isEditable()) {
            editor.mTextArea.getCaret().setVisible(true);
        }
    }
}
