package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that only opens the settings dialog; no cache is touched here.
 */
class ClearCacheListener implements ActionListener {
    final MenuBarPanel owner;

    ClearCacheListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		SettingsDialog.showSettings();
    }

}
