/*
 * Resets the editor's idle-tick counter to zero on every insertion, removal or attribute change in
 * the watched document, so any edit restarts the idle count.
 */
package com.lanbevan.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ModifiedResetListener implements DocumentListener {
  final UmlEditor editor;

  ModifiedResetListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    editor.idleTicks = 0;
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    editor.idleTicks = 0;
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    editor.idleTicks = 0;
  }
}
