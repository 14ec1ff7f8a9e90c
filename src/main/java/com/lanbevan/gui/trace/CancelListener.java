/*
 * Forwards a Cancel button click to the dialog's cancel, which disposes it without recording a
 * selection.
 */
package com.lanbevan.gui.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
  final ClassSelectDialog dialog;

  CancelListener(ClassSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.cancel();
  }
}
