/*
 * Action that rebuilds the script menu of the LogViewFrame's filter panel by calling
 * rebuildScriptMenu on each event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewScriptUpdateListener implements ActionListener {
    final LogViewFrame manager;

    LogViewScriptUpdateListener(LogViewFrame dialog) {
        this.manager = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        manager.filterPanel.rebuildScriptMenu();
    }
}
