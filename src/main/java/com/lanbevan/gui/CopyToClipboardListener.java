/*
 * Toolbar action that toggles capture on the toolbar's log model, passing the window that
 * findWindow locates for the toolbar.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.WindowUtils;

class CopyToClipboardListener implements ActionListener {
  final LogcatToolBar toolbar;

  CopyToClipboardListener(LogcatToolBar toolbar) {
    this.toolbar = toolbar;
  }

  public void actionPerformed(ActionEvent e) {
    this.toolbar.logModel.toggleCapture(WindowUtils.findWindow(this.toolbar));
  }
}
