package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The title-bar close box acts like Cancel, so show() returns null.
 */
class SearchOptionsCloseListener extends WindowAdapter {
  SearchOptionsCloseListener(SearchDialog4 dialog) {
    this.dialog = dialog;
  }

  final SearchDialog4 dialog;

  @Override
  public void windowClosing(WindowEvent e) {
    dialog.cancel();
  }
}
