/*
 * Routes an OK button click to the dialog's onOk, which disposes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Button Listener
class OkButtonListener implements ActionListener {
    final TextDialog dialog;

    OkButtonListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialog.onOk();
    }
}
