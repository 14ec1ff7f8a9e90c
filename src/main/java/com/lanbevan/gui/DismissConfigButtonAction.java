/*
 * Action handler that calls the settings dialog's cancel method when its button fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissConfigButtonAction implements ActionListener {
    final SettingsDialog owner;

    DismissConfigButtonAction(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
