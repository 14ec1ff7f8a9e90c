/*
 * Passes each action to owner.confirm(); the other remark dialog handlers shown all call cancel(),
 * so this is the confirming path.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemarkDialogOkListener implements ActionListener {

    final RemarkDialog owner;

    RemarkDialogOkListener(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirm();
    }
}
