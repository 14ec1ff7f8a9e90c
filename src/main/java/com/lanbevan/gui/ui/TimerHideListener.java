/*
 * Fired by the overlay's one-shot hide timer; each firing dismisses the owning message overlay.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerHideListener implements ActionListener {
    final MessageOverlay owner;
    TimerHideListener(MessageOverlay paramOwner) {
        owner = paramOwner;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.dismiss();
    }
}
