/*
 * Registered by EmbeddedPanel with ScriptRegistry; each update rebuilds the script menu of that
 * panel's toolbar.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewRefreshListener implements ActionListener {
    final EmbeddedPanel panel;

    LogViewRefreshListener(EmbeddedPanel panel) {
      this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.parentPanel.rebuildScriptMenu();
    }
  }
