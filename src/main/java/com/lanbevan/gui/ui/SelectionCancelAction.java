/*
 * Cancel-button handler for the selection dialog; onCancel marks the result unmodified and
 * disposes, so showSelection returns a result with modified false.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionCancelAction implements ActionListener {
    final SelectionDialog owner;

    SelectionCancelAction(SelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onCancel();
    }
}
