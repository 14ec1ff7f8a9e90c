/*
 * Action that calls the toolbar's updateCaptureButton each time it fires, ignoring the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener implements ActionListener {
    final LogcatToolBar toolbar;

    SearchActionListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.updateCaptureButton();
    }
  }
