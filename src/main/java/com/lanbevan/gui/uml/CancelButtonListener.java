/*
 * Action listener that closes the given trace edit dialog through its cancel method, leaving the
 * dialog's result unchanged.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final TraceEditDialog dialog;

    CancelButtonListener(TraceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
