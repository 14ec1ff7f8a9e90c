/*
 * Removes the breakpoint at the editor's caret when the bound action fires, leaving all the work
 * to the source editor panel.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakRemoveActionListener implements ActionListener {
  final SourceEditorPanel session;

  BreakRemoveActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.removeBreakpointAtCaret();
  }
}
