/*
 * Action listener that invokes the shared SourceEditorPanel's jumpToLine. The contents of the
 * event are ignored.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindActionListener implements ActionListener {
  final SourceEditorPanel session;

  FindActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.jumpToLine();
  }
}
