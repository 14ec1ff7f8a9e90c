/*
 * Toolbar action that calls the toolbar's exportLog method each time it fires, ignoring the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionListener implements ActionListener {
    final LogcatToolBar toolbar;

    FirstActionListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.exportLog();
    }
  }
