/*
 * Button handler that makes the settings dialog refresh its time format field through
 * updateTimeFormatField each time it fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    final FilterSettingsDialog panel;

    ApplyActionListener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent arg0) {
        panel.updateTimeFormatField();
    }
}
