/*
 * Handles the no-to-all button by storing the custom result 1001 and disposing the dialog, so
 * showConfirm then returns 1001.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoAllAction implements ActionListener {
    final MessageDialog owner;

    NoAllAction(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // result code for "no to all"
        owner.result = 1001;
        owner.dispose();
    }
}
