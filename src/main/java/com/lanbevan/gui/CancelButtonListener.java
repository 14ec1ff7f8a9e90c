/*
 * Routes a Cancel button click to the dialog's onCancel, which disposes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Button Listener
class CancelButtonListener implements ActionListener {
    final TextDialog dialog;

    CancelButtonListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialog.onCancel();
    }
}
