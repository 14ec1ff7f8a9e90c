/*
 * Handles the yes-to-all button by storing the custom result 1000 and disposing the dialog, so
 * showConfirm then returns 1000.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class YesAllAction implements ActionListener {
    final MessageDialog owner;

    YesAllAction(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // result code for "yes to all"
        owner.result = 1000;
        owner.dispose();
    }
}
