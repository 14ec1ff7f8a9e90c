/*
 * Calls exportSettings on the settings dialog each time the action fires; the event itself is
 * ignored.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindPreviousListener implements ActionListener {
    final FilterSettingsDialog panel;

    FindPreviousListener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent arg0) {
        panel.exportSettings();
    }
}
