/*
 * Action handler that calls the tag dialog's cancel method, unlike ConfirmCloseAction, which
 * exports the checks first.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener {
    final TagSelectDialog owner;

    CloseDialogAction(TagSelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
