/*
 * Action listener that delegates to the SourceEditorPanel's jumpToDefinition. It reads nothing
 * from the event, so any source triggers it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener {
  final SourceEditorPanel session;

  EditActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.jumpToDefinition();
  }
}
