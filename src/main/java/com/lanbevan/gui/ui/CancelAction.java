/*
 * Routes a click on the message dialog's Cancel button to onCancel, which records CANCEL_OPTION
 * and disposes the dialog.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener {
    final MessageDialog owner;

    CancelAction(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onCancel();
    }
}
