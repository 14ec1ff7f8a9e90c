/*
 * Action handler that calls the settings dialog's cancel method when fired.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissConfigAction implements ActionListener {
    final SettingsDialog owner;

    DismissConfigAction(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
