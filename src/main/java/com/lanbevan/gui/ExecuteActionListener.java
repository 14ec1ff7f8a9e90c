package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action to the color dialog's cancel method; the event itself is not read.
 */
class ExecuteActionListener implements ActionListener {
    final ColorDialog dialog;

    ExecuteActionListener(final ColorDialog colorDialog) {
        super();
        this.dialog = colorDialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.dialog.cancel();
    }
}
