package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
    final LogcatToolbar toolbar;

    RefreshActionListener2(LogcatToolbar toolbar) {
      this.toolbar = toolbar;
    }

    /**
     * Runs the toolbar's importLogcatFolder; the event is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        toolbar.importLogcatFolder();
    }
  }
