/*
 * Forwards an OK click to onOk, which captures the input text and combo selection, sets OK_OPTION
 * and disposes.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkAction implements ActionListener {
    final MessageDialog owner;

    OkAction(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onOk();
    }
}
