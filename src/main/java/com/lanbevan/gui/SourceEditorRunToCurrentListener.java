/*
 * Action that passes each press to runToCurrent on the SourceEditorPanel given at construction.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceEditorRunToCurrentListener implements ActionListener {
  final SourceEditorPanel session;

  SourceEditorRunToCurrentListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.runToCurrent();
  }
}
