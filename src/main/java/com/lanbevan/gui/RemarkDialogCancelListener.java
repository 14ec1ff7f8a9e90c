/*
 * Button action for the remark dialog that hands every click to owner.cancel() and keeps no state
 * of its own.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemarkDialogCancelListener implements ActionListener {

    final RemarkDialog owner;

    RemarkDialogCancelListener(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
