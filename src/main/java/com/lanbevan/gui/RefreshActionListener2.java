package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
    final LogcatToolBar toolbar;

    RefreshActionListener2(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    /**
     * Runs the toolbar's importLogcatFolder; the event is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        toolbar.importLogcatFolder();
    }
  }
