package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener {
  final SourceEditorPanel session;

  ExportActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // Opens the SearchWindow text view, owned by GUI.getSelectedText(false); the event is ignored.
    SearchWindow.showText(GUI.getSelectedText(false));
  }
}
