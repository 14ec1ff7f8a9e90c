/*
 * Opens LogcatSearchDialog for the window and its log view, seeded with the detail text area's
 * selected text, with false as the last flag.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedTextFindListener implements ActionListener {
  final LogCatWindow window;
  final LogTableDetailPanel panel;

  SelectedTextFindListener(LogTableDetailPanel panel, LogCatWindow window) {
    this.panel = panel;
    this.window = window;
  }

  public void actionPerformed(ActionEvent e) {
    String text = this.panel.textArea.getSelectedText();
    LogcatSearchDialog.show(this.window, this.window.logView, text, false);
  }
}
