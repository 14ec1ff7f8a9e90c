package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideFindPanelListener implements ActionListener {

  final FileUtils editor;

  HideFindPanelListener(FileUtils editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.searchBar.setVisible(false);
  }
}
