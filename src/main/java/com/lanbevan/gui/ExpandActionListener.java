/*
 * Toolbar action that calls the toolbar's importText method each time it fires, ignoring the
 * event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandActionListener implements ActionListener {
    final LogcatToolBar toolbar;

    ExpandActionListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.importText();
    }
  }
