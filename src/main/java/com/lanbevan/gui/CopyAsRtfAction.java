/*
 * RSyntaxTextArea editor action that copies the selection as styled text and then gives focus back
 * to the text area.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RecordableTextAction;

/**
 * Copies the selection with its highlighting (RTF and HTML) to the clipboard.
 */
class CopyAsRtfAction extends RecordableTextAction {

    CopyAsRtfAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {
        ((RSyntaxTextArea) textArea).copyAsStyledText();
        textArea.requestFocusInWindow();
    }

    @Override
    public String getMacroID() {
        // Macro recording and playback identify this action by this ID.
        return "CopyAsRtfAction";
    }
}
