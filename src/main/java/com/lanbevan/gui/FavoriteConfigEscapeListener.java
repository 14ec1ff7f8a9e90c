/*
 * Cancels the favorite config dialog whenever the bound action fires, without reading the event or
 * checking the dialog's state.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FavoriteConfigEscapeListener implements ActionListener {

  final FavoriteConfigDialog dialog;

  FavoriteConfigEscapeListener(FavoriteConfigDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.cancel();
  }
}
