/*
 * Mouse adapter that asks the panel's find bar to update its matches on every mouse release,
 * whatever the button.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseReleaseAdapter extends MouseAdapter {
  final SourceEditorPanel session;

  EditorMouseReleaseAdapter(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void mouseReleased(MouseEvent event) {
    this.session.findBar.updateMatches();
  }
}
