/*
 * Sends the detail text area's selected text to the window's sendTextToDialog with true; with
 * nothing selected, null is sent.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedTextSearchListener implements ActionListener {
  final LogCatWindow window;
  final LogTableDetailPanel panel;

  SelectedTextSearchListener(LogTableDetailPanel panel, LogCatWindow window) {
    this.panel = panel;
    this.window = window;
  }

  public void actionPerformed(ActionEvent e) {
    String text = this.panel.textArea.getSelectedText();
    this.window.sendTextToDialog(text, true);
  }
}
