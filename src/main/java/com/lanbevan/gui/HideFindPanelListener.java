/*
 * Hides the editor's search bar whenever the attached action fires, whatever its current
 * visibility.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideFindPanelListener implements ActionListener {

  final UmlEditor editor;

  HideFindPanelListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.searchBar.setVisible(false);
  }
}
