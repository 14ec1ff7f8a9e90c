/*
 * Action listener that takes the breakpoint info at the panel's caret and passes it to addBreak on
 * the BreakManager singleton. The event is unused.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakToggleActionListener implements ActionListener {
  final SourceEditorPanel session;

  BreakToggleActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    BreakManager.getInstance().addBreak(this.session.getBreakInfoAtCaret());
  }
}
