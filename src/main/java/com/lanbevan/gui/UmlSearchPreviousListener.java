/*
 * Reads the current search field text and passes it to the editor's browser search with three
 * fixed flags. An empty field is passed on unchanged.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UmlSearchPreviousListener implements ActionListener {

  final UmlEditor editor;

  UmlSearchPreviousListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String strToFind = editor.searchField.getText();
    editor.browser.search(strToFind, false, true, false);
  }
}
