/*
 * Action handler that makes the owning settings dialog run its saveSettings method when fired.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelConfigAction implements ActionListener {
    final SettingsDialog owner;

    CancelConfigAction(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.saveSettings();
    }
}
