/*
 * Handles the Escape key binding by cancelling the dialog, so Escape closes it without recording a
 * selection.
 */
package com.lanbevan.gui.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeListener implements ActionListener {
  final ClassSelectDialog dialog;

  EscapeListener(ClassSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.cancel();
  }
}
