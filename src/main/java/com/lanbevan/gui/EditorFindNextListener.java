/*
 * Moves the editor's find bar on to the next match when the action fires, reaching the find bar
 * through the session field.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorFindNextListener implements ActionListener {
  final SourceEditorPanel session;

  EditorFindNextListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    session.findBar.findNext();
  }
}
