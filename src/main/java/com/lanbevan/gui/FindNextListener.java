/*
 * Calls importSettings on the settings dialog each time the action fires; the event is ignored.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextListener implements ActionListener {
    final FilterSettingsDialog panel;

    FindNextListener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent arg0) {
        panel.importSettings();
    }
}
