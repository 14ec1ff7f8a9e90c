/*
 * Handles a window close request by cancelling the dialog, because the dialog's default close
 * operation does nothing.
 */
package com.lanbevan.gui.trace;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  final ClassSelectDialog dialog;

  WindowCloseListener(ClassSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    dialog.cancel();
  }
}
