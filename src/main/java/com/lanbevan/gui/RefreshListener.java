/*
 * Forwards any action to the dialog's cancel(); the event itself is not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final BackgroundColorDialog owner;

    RefreshListener(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
