/*
 * Shows the restart-message label only while the settings dialog's second tab (index 1) is
 * selected, and hides it on every other tab.
 */
package com.lanbevan.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ConfigTabChangeListener implements ChangeListener {
    final SettingsDialog owner;

    ConfigTabChangeListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.restartMessageLabel.setVisible(owner.tabbedPane.getSelectedIndex() == 1);
    }
}
