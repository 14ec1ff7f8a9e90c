/*
 * Cancel action for the UML editor. It disposes the editor window straight away, and this listener
 * has no save or confirm step.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UmlEditorCancelListener implements ActionListener {

  final UmlEditor editor;

  UmlEditorCancelListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.dispose();
  }
}
