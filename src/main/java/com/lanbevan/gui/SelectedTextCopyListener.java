/*
 * Passes the detail text area's selected text to the window's applySearch with false; with nothing
 * selected, null is passed.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedTextCopyListener implements ActionListener {
  final LogCatWindow window;
  final LogTableDetailPanel panel;

  SelectedTextCopyListener(LogTableDetailPanel panel, LogCatWindow window) {
    this.panel = panel;
    this.window = window;
  }

  public void actionPerformed(ActionEvent e) {
    String text = this.panel.textArea.getSelectedText();
    this.window.applySearch(text, false);
  }
}
