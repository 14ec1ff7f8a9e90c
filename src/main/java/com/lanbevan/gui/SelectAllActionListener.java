/*
 * Action listener that calls searchBookmarks on the shared SourceEditorPanel. Nothing is taken
 * from the triggering event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllActionListener implements ActionListener {
  final SourceEditorPanel session;

  SelectAllActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.searchBookmarks();
  }
}
