package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape action on the content panel, handled the same as Cancel.
 */
class EscapeKeyListener2 implements ActionListener {
    final TextDialog dialog;

    EscapeKeyListener2(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel();
    }
}
