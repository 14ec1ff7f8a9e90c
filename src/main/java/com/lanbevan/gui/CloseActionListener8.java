package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that asks the session to run to the current position.
 */
class CloseActionListener8 implements ActionListener {
  final SourceEditorPanel session;

  CloseActionListener8(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.runToCurrent();
  }
}
