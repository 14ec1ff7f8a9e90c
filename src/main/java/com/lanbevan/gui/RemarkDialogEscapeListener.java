/*
 * Calls owner.cancel() on any action, the same call the remark dialog's Cancel button and
 * window-close handlers make.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemarkDialogEscapeListener implements ActionListener {

    final RemarkDialog owner;

    RemarkDialogEscapeListener(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
