/*
 * Mouse listener on the editor. Clicks on a read-only text area make the caret visible, and a
 * left-button release updates the status location.
 */
package com.lanbevan.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

class EditorMouseListener implements MouseListener {
  final SourceEditorPanel session;

  EditorMouseListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    if(!this.session.textArea.isEditable()) {
      this.session.textArea.getCaret().setVisible(true);
    }
  }

  @Override
  public void mousePressed(MouseEvent event) {
  }

  @Override
  public void mouseReleased(MouseEvent event) {
    if(SwingUtilities.isLeftMouseButton(event)) {
      this.session.updateStatusLocation();
    }

    // This check happens after the status update and needs no left button. Ctrl takes precedence
    // over a double click.
    if(event.isControlDown()) {
      this.session.jumpToSymbolAtCaret();
    } else if(event.getClickCount() == 2) {
      GUI.instance.pluginManager.notifySourceToolDBClick(this.session.textArea.getCaret().getDot());
    }

  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }

  @Override
  public void mouseExited(MouseEvent event) {
  }
}
