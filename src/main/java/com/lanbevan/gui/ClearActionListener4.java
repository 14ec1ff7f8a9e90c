package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener4 implements ActionListener {
  final SourceEditorPanel session;

  ClearActionListener4(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // Clears the shared GUI instance; the session itself is not consulted here.
    GUI.instance.clear();
  }
}
