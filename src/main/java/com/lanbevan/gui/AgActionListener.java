/*
 * Action listener that opens the shared SourceEditorPanel's UML editor. The event's details are
 * never read, so any source triggers it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgActionListener implements ActionListener {
  final SourceEditorPanel session;

  AgActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.openUmlEditor();
  }
}
