/*
 * Action listener that hands every action it receives to the TextDialog's onCancel method, without
 * reading the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextDialogEscapeListener implements ActionListener {
    final TextDialog dialog;

    TextDialogEscapeListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel();
    }
}
