/*
 * Keyboard action bound to Escape on the message dialog's main panel; it cancels through onCancel,
 * the same path as the Cancel button.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeAction implements ActionListener {
    final MessageDialog owner;

    EscapeAction(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onCancel();
    }
}
