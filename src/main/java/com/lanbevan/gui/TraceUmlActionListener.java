/*
 * Action listener that calls traceUml on the shared SourceEditorPanel. The event object itself is
 * never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceUmlActionListener implements ActionListener {
  final SourceEditorPanel session;

  TraceUmlActionListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.traceUml();
  }
}
