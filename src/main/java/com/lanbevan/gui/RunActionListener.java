/*
 * Action listener that opens a search window. It is seeded with the global selected text, the
 * panel's current symbol or empty, and the panel's remote or file path.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {
  final SourceEditorPanel session;

  RunActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    SearchWindow.showSearch(GUI.getSelectedText(false), false, 1, this.session.getCurrentSymbolOrEmpty(), this.session.getRemoteOrFilePath());
  }
}
