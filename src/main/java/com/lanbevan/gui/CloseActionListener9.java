package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener9 implements ActionListener {

  final UmlEditor editor;

  CloseActionListener9(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.dispose();
  }
}
