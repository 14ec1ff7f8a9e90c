/*
 * Editor action that formats code and can be recorded in macros under a fixed macro id.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RecordableTextAction;

import com.lanbevan.gui.textarea.TextEditorPane;

/**
 * Formats the selected lines, or the whole text, of the editor the action is invoked on.
 */
class FormatCodeAction extends RecordableTextAction {

    FormatCodeAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformedImpl(ActionEvent e, RTextArea textArea) {
        // A text area inside a source editor panel lets that panel format its own code.
        SourceEditorPanel editor = (SourceEditorPanel) SwingUtilities.getAncestorOfClass(SourceEditorPanel.class, textArea);
        if (editor != null) {
            editor.formatCode();
        } else if (textArea instanceof TextEditorPane) {
            SourceEditorPanel.formatDocument((TextEditorPane) textArea, null);
        }
    }

    @Override
    public String getMacroID() {
        return "FormatCodeAction";
    }
}
