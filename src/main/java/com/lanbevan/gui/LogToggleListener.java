/*
 * Stores the menu check box state in AppSettings.filterDeviceLogCache and saves the config; the
 * capture tasks copy it into timeCheckPending before they read or import.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class LogToggleListener implements ActionListener {
    final JCheckBoxMenuItem menuItem;
    final FilterSettingsDialog owner;

    LogToggleListener(FilterSettingsDialog dialog, JCheckBoxMenuItem item) {
        this.owner = dialog;
        this.menuItem = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppSettings.filterDeviceLogCache = this.menuItem.isSelected();
        AppSettings.saveConfig();
    }
}
