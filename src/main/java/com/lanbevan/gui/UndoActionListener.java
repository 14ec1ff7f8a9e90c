/*
 * Action listener that calls toggleBreakpointAtCaret on the shared SourceEditorPanel. The event
 * object is never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoActionListener implements ActionListener {
  final SourceEditorPanel session;

  UndoActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.toggleBreakpointAtCaret();
  }
}
