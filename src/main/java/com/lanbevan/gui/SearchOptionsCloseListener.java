/*
 * Turns the window-closing event of a SearchOptionsDialog into a cancel call, so closing behaves
 * like the cancel action.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchOptionsCloseListener extends WindowAdapter {
  SearchOptionsCloseListener(SearchOptionsDialog dialog) {
    this.dialog = dialog;
  }

  final SearchOptionsDialog dialog;

  @Override
  public void windowClosing(WindowEvent e) {
    dialog.cancel();
  }
}
