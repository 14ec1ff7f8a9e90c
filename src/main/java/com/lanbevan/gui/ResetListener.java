/*
 * Forwards any action to the dialog's updateCustomControls(); the event itself is not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    final BackgroundColorDialog owner;

    ResetListener(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.updateCustomControls();
    }
}
