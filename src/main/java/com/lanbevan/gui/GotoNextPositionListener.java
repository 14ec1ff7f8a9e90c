/*
 * Moves the editor to the line holding the next stored position from the editor helper, converting
 * the position's character offset to a line first.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.Position;

class GotoNextPositionListener implements ActionListener {

  final UmlEditor editor;

  GotoNextPositionListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Position position = editor.editorHelper.next();
    // A null position means there is nothing further to visit, so the caret stays where it is.
    if (position != null) {
      int line = editor.editor.getLine(position.getOffset());
      editor.editor.gotoLine(line);
    }
  }
}
