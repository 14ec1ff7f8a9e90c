/*
 * Action listener that opens the remote search frame. It passes the global selected text
 * (requested with true), the panel's current symbol or empty, and the remote target for its source
 * path.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportToolActionListener implements ActionListener {
  final SourceEditorPanel session;

  ExportToolActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    RemoteSearchFrame.openRemoteSearch(GUI.getSelectedText(true), this.session.getCurrentSymbolOrEmpty(), this.session.getRemoteTarget(this.session.sourcePath));
  }
}
