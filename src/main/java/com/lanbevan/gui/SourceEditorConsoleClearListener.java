/*
 * Action that calls clear on the application-wide GUI.instance rather than on the
 * SourceEditorPanel it is given.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceEditorConsoleClearListener implements ActionListener {
  final SourceEditorPanel session;

  SourceEditorConsoleClearListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    GUI.instance.clear();
  }
}
