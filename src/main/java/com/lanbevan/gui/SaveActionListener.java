/*
 * Action listener that calls breakMethods on the shared SourceEditorPanel. The event object itself
 * is never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
  final SourceEditorPanel session;

  SaveActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.breakMethods();
  }
}
