/*
 * Scrolls the editor's text area so the given line sits near the vertical middle of the view and
 * puts the caret, with an empty selection, at offset + 1; as a Runnable it can be posted to run
 * later.
 */
package com.lanbevan.gui.ui;

import java.awt.Rectangle;

import javax.swing.text.BadLocationException;

class ScrollToLineTask implements Runnable{
    final int line,offset;
    final CodeEditorPanel editor;
     ScrollToLineTask( CodeEditorPanel editor,int line,int offset) {
        this.editor=editor;
        this.line=line;
        this.offset=offset;
    }
    @Override
    public void run() {
        try {
            Rectangle visible = editor.mTextArea.getVisibleRect();
            visible.y = editor. mTextArea.yForLine(line) - visible.height / 2;
            editor.mTextArea.scrollRectToVisible(visible);
            editor.mTextArea.select(offset + 1, offset + 1);
            editor.  mTextArea.revalidate();
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
}
