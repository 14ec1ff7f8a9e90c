/*
 * Calls owner.updateFieldStates() on every action it receives, so the remark dialog updates its
 * field states each time the source fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionListener;

class RemarkDialogFieldStateListener implements ActionListener {

    final RemarkDialog owner;

    RemarkDialogFieldStateListener(RemarkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.updateFieldStates();
    }
}
