package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter2 extends KeyAdapter {

  final UmlEditor editor;

  EnterKeyAdapter2(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      editor.nextButton.doClick();
  }
}
