/*
 * Asks the source editor panel to show documentation when the bound action fires; the event itself
 * is never examined.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorShowDocListener implements ActionListener {
  final SourceEditorPanel session;

  EditorShowDocListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.showDoc();
  }
}
