/*
 * Forwards any action to the source editor panel so it breaks the lines of its method; the event
 * itself is never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakMethodLinesActionListener implements ActionListener {
  final SourceEditorPanel session;

  BreakMethodLinesActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.breakLines();
  }
}
