/*
 * Forwards the OK button, which is also the root pane's default button for Enter, to the dialog's
 * confirm step.
 */
package com.lanbevan.gui.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
  final ClassSelectDialog dialog;

  OkListener(ClassSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.confirm();
  }
}
