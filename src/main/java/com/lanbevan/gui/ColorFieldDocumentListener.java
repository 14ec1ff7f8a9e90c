/*
 * Holds the ColorDialog it was built with and turns each text-change callback into a call to its
 * updatePreview, so the preview follows every edit.
 */
package com.lanbevan.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every edit of the color text updates the preview.
 */
class ColorFieldDocumentListener implements DocumentListener {
    final ColorDialog dialog;

    ColorFieldDocumentListener(ColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        dialog.updatePreview();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dialog.updatePreview();
    }

    /**
     * changedUpdate reports attribute changes rather than added or removed text, yet it also
     * refreshes the preview.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        dialog.updatePreview();
    }
}
