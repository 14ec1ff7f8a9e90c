/*
 * Passes the path node bound at construction to the editor's insertTemplate when the action fires,
 * so each menu item carries its own node.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecentFileActionListener implements ActionListener {

  final PathNode item;
  final UmlEditor editor;

  RecentFileActionListener(UmlEditor editor, PathNode item) {
    this.editor = editor;
    this.item = item;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.insertTemplate(item);
  }
}
