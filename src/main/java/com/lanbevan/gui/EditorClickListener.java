/*
 * Mouse listener that toggles a breakpoint on a single left click. The click point is mapped to a
 * text offset and then to a line. An existing breakpoint on that line is removed; otherwise a new
 * one is added through BreakManager. Other mouse events are ignored.
 */
package com.lanbevan.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

class EditorClickListener implements MouseListener {
  final SourceEditorPanel session;

  EditorClickListener(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    if(event.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(event)) {
      try {
        int offset = this.session.textArea.viewToModel(event.getPoint());
        // viewToModel can return -1 when the point maps to no position; that case becomes line -1
        // instead of being looked up.
        int line = offset > -1?this.session.textArea.getLineOfOffset(offset):-1;
        // A single click on a line toggles its breakpoint
        if(this.session.hasBreakpointAt(line)) {
          this.session.removeBreakpoints(line);
        } else {
          BreakManager.getInstance().addBreakWithOptions(this.session.getBreakInfoAt(line), false, true);
        }
      } catch (BadLocationException e) {
        e.printStackTrace();
      }
    }

  }

  @Override
  public void mousePressed(MouseEvent event) {
  }

  @Override
  public void mouseReleased(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }

  @Override
  public void mouseExited(MouseEvent event) {
  }
}
