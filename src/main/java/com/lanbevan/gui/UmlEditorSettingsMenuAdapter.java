/*
 * A left-button release pops up the UML editor's main menu at the top-left corner of the clicked
 * component. Other mouse buttons do nothing.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class UmlEditorSettingsMenuAdapter extends MouseAdapter {

  final UmlEditor editor;

  UmlEditorSettingsMenuAdapter(UmlEditor editor) {
    this.editor = editor;
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e)) {
      editor.buildMainMenu().show(e.getComponent(), 0, 0);
    }
  }
}
