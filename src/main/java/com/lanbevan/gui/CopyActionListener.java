/*
 * Action listener that asks the shared SourceEditorPanel to show the bookmarks of its current
 * file. The event is unused.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener {
  final SourceEditorPanel session;

  CopyActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.showCurrentFileBookmarks();
  }
}
