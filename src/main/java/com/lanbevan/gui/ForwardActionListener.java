/*
 * Saves the editor's content whenever the bound action fires, handing the work entirely to the
 * editor's save method.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {

  final UmlEditor editor;

  ForwardActionListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.save();
  }
}
