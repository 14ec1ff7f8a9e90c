package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that calls findNext on the session's find bar; the event is ignored.
 */
class EditorActionListener2 implements ActionListener {
  final SourceEditorPanel session;

  EditorActionListener2(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    session.findBar.findNext();
  }
}
