/*
 * Syncs the editor's structure tree whenever the bound action fires, by handing the call to the
 * source editor panel; the event goes unread.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorSyncStructTreeListener implements ActionListener {
  final SourceEditorPanel session;

  EditorSyncStructTreeListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.syncStructTree();
  }
}
