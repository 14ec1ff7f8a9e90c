/*
 * Opens the editor's find bar when the action fires. The text passed in is the symbol from
 * getSelectedSymbol(false), and true is passed as the second argument to show.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorReplaceBarListener implements ActionListener {
  final SourceEditorPanel session;

  EditorReplaceBarListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.session.findBar.show(this.session.getSelectedSymbol(false), true);
  }
}
