/*
 * Closes the editor only when its save handler accepts the current text; otherwise it shows the
 * failure message and leaves the editor open for correction.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.OptionDialogs;

class ValidateAndCloseListener implements ActionListener {

  final UmlEditor editor;

  ValidateAndCloseListener(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean b = editor.saveHandler.matches(editor.editor.getText());
    if (b) {
      editor.dispose();
    } else {
      OptionDialogs.showInfoDialog(editor, GUI.getString("str_msg_fail_uml"));
    }
  }
}
