/*
 * Treats a title-bar close request as Cancel, because the dialog is set to do nothing on close by
 * itself.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

  final FavoriteConfigDialog dialog;

  WindowCloseListener(FavoriteConfigDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    this.dialog.cancel();
  }
}
