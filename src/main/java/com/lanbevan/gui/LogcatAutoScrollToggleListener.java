/*
 * Toolbar action that flips the toolbar's shared auto-scroll flag each time it fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogcatAutoScrollToggleListener implements ActionListener {
    final LogcatToolBar toolbar;

    LogcatAutoScrollToggleListener(LogcatToolBar toolbar) {
      this.toolbar = toolbar;
    }

    public void actionPerformed(ActionEvent e) {
        toolbar.autoScroll = !toolbar.autoScroll;
        // Runs after the flip, so the icon always reflects the flag's new value.
        toolbar.updateAutoScrollIcon();
    }
  }
