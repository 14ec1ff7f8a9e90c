/*
 * Action listener that rebuilds the script menu of the held panel's filterPanel each time it
 * fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewPanelRefreshListener implements ActionListener {
    final LogPanel panel;

    LogViewPanelRefreshListener(LogPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.filterPanel.rebuildScriptMenu();
    }
}
