/*
 * Schedules SourceEditorPanel.updateStatusLocation after each insertion or removal of text;
 * attribute-only changes are ignored.
 */
package com.lanbevan.gui;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the status location in step with edits of the editor's text.
 */
class EditorDocumentListener implements DocumentListener {
    final SourceEditorPanel owner;

    EditorDocumentListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // invokeLater runs the update after this notification has finished, not while the document
        // is still changing.
        SwingUtilities.invokeLater(owner::updateStatusLocation);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        SwingUtilities.invokeLater(owner::updateStatusLocation);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}
