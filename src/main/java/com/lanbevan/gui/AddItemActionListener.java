/*
 * Action listener that calls formatCode on the shared SourceEditorPanel. Nothing is read from the
 * event, so every trigger formats.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddItemActionListener implements ActionListener {
  final SourceEditorPanel session;

  AddItemActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.formatCode();
  }
}
