package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindActionListener2 implements ActionListener {

  final UmlEditor editor;

  FindActionListener2(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String strToFind = editor.searchField.getText();
    editor.browser.search(strToFind, false, true, false);
  }
}
