/*
 * Shows the search bar and focuses its field on Ctrl+F, and hides the bar on Escape only while it
 * is visible; other keys are ignored.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindKeyAdapter extends KeyAdapter {

  final UmlEditor editor;

  FindKeyAdapter(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_F) {
      editor.searchBar.setVisible(true);
      editor.searchField.requestFocus();
    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE && editor.searchBar.isVisible()) {
      editor.searchBar.setVisible(false);
    }
  }
}
