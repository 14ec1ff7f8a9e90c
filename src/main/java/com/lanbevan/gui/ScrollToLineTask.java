/*
 * Scrolls the text area so the given line sits a margin below the top of the view, then places an
 * empty selection at offset + 1.
 */
package com.lanbevan.gui;

import java.awt.Rectangle;

import javax.swing.text.BadLocationException;

class ScrollToLineTask implements Runnable {

  final int line;
  final int offset;
  final UmlEditor editor;

  ScrollToLineTask(UmlEditor editor, int line, int offset) {
    this.editor = editor;
    this.line = line;
    this.offset = offset;
  }

  @Override
  public void run() {
    try {
      Rectangle visibleRect = GUI.editorTabs.getVisibleRect();
      Rectangle rect = editor.editor.mTextArea.getVisibleRect();
      int targetY = editor.editor.mTextArea.yForLine(line);
      // The margin is a quarter of the tab area's visible height, capped at half the text area's:
      // with tabs 800 high and text 200 high, 200 is capped to 100.
      int margin = visibleRect.height / 4;
      if (margin > rect.height / 2)
        margin = rect.height / 2;
      rect.y = targetY - margin;
      editor.editor.mTextArea.scrollRectToVisible(rect);
      editor.editor.mTextArea.select(offset + 1, offset + 1);
      editor.editor.mTextArea.revalidate();
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
  }
}
