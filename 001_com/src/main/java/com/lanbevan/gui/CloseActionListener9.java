package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener9 implements ActionListener {

  final FileUtils editor;

  CloseActionListener9(FileUtils editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.dispose();
  }
}
