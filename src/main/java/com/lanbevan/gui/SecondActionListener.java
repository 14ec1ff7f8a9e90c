/*
 * Ties an action source to one LogcatToolBar, fixed at construction, so that each action calls
 * that toolbar's importLogcatFile and nothing else.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener implements ActionListener {
    final LogcatToolBar toolbar;

    SecondActionListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    /**
     * Runs the toolbar's importLogcatFile; the event is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        toolbar.importLogcatFile();
    }
  }
