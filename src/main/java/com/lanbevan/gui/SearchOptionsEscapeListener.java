/*
 * Action that calls cancel on the owning SearchOptionsDialog, matching the cancel button and
 * window-closing listeners.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOptionsEscapeListener implements ActionListener {
  SearchOptionsEscapeListener(SearchOptionsDialog dialog) {
    this.dialog = dialog;
  }

  final SearchOptionsDialog dialog;

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.cancel();

  }
}
