package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the caret of the UML editor's text when it is clicked while read-only (a UML view opened
 * for reading); Swing does not show it on its own.
 */
class UmlEditorMouseListener extends MouseAdapter {
  final UmlEditor owner;

  UmlEditorMouseListener(UmlEditor owner) {
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    if (!owner.editor.mTextArea.isEditable()) {
      owner.editor.mTextArea.getCaret().setVisible(true);
    }
  }
}
