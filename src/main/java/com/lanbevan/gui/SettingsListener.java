/*
 * Menu action that opens the settings through SettingsDialog.showSettings on each press.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsListener implements ActionListener {
    final MenuBarPanel owner;

    SettingsListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		SettingsDialog.showSettings();
    }

}
