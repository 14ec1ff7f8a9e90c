/*
 * Calls AppConfig2.refreshAll on any action; neither the event nor the owner settings dialog is
 * used.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShutdownListener implements ActionListener {

    final SettingsDialog owner;
    ShutdownListener(SettingsDialog owner)  {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppConfig2.refreshAll();
    }
}
