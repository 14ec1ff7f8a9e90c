/*
 * Cancel button action that hands the click to the filter settings dialog's cancel method. The
 * event is not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the filter settings dialog.
 */
class FilterSettingsCancelListener implements ActionListener {
    final FilterSettingsDialog panel;

    FilterSettingsCancelListener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent arg0) {
        panel.cancel();
    }
}
