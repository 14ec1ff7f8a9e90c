/*
 * Pressing Enter fires editor.nextButton through doClick, so the key and the button run the same
 * listeners.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UmlSearchEnterKeyAdapter extends KeyAdapter {

  final UmlEditor editor;

  UmlSearchEnterKeyAdapter(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      editor.nextButton.doClick();
  }
}
