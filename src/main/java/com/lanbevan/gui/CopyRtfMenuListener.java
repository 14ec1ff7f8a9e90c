/*
 * Enables the copy-as-RTF menu item each time its menu opens, but only when the text area holds a
 * non-empty selection; closing or cancelling the menu does nothing.
 */
package com.lanbevan.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class CopyRtfMenuListener implements MenuListener {

  final UmlEditor editor;

  CopyRtfMenuListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void menuSelected(MenuEvent e) {
    // The item may not exist, and in that case no update is attempted.
    if (editor.editor.copyAsRtfMenu != null) {
      String sel = editor.editor.mTextArea.getSelectedText();
      if (null == sel || sel.isEmpty()) {
        editor.editor.copyAsRtfMenu.setEnabled(false);
      } else {
        editor.editor.copyAsRtfMenu.setEnabled(true);
      }
    }
  }

  @Override
  public void menuDeselected(MenuEvent e) {
  }

  @Override
  public void menuCanceled(MenuEvent e) {
  }
}
