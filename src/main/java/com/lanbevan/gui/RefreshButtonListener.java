/*
 * Forwards any action to the dialog's cancel(), as RefreshListener and WindowCloseAdapter also do.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {
    final BackgroundColorDialog owner;

    RefreshButtonListener(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
