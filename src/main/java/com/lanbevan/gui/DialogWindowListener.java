/*
 * Sends the window close button to the dialog's onCancel, which disposes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// closing by [X] button
class DialogWindowListener extends WindowAdapter {
    final TextDialog dialog;

    DialogWindowListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.onCancel();
    }
}
