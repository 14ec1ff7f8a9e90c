package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Persists the check box state; DebugLauncher reads it when it attaches (adb proxy).
 */
class AdbIntegrationListener implements ActionListener {
    final MenuBarPanel owner;
    final JCheckBoxMenuItem checkBox;

    AdbIntegrationListener(MenuBarPanel owner, JCheckBoxMenuItem checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
		// Swing has already flipped the selection when the action fires, so this reads the new
		// state.
		AppSettings.adbIntegration = checkBox.isSelected();
		AppSettings.saveConfig();
    }
}
