/*
 * Button listener that forwards each click to the dialog's accept, which stores the edited lines
 * and closes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

  final FavoriteConfigDialog dialog;

  OkActionListener(FavoriteConfigDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.dialog.accept();
  }
}
