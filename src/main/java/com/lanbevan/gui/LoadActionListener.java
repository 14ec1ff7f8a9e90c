/*
 * Action listener that calls breakClasses on the shared SourceEditorPanel. The event object itself
 * is never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadActionListener implements ActionListener {
  final SourceEditorPanel session;

  LoadActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.breakClasses();
  }
}
