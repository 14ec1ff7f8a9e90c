/*
 * Button listener that forwards each click to the dialog's cancel, which leaves no result and
 * closes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

  final FavoriteConfigDialog dialog;

  CancelActionListener(FavoriteConfigDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.dialog.cancel();
  }
}
