/*
 * Runnable that scrolls an editor so a given line sits a little below the top of the view, then
 * places the caret at a given offset.
 */
package com.lanbevan.gui;

import java.awt.Rectangle;

import javax.swing.text.BadLocationException;

class ScrollToLineRunnable implements Runnable {
    final SourceEditorPanel editor;

    final int line;

    final int column;

    ScrollToLineRunnable(SourceEditorPanel w, int i, int i1) {
        editor = w;
        line = i;
        column = i1;
    }

    @Override
    public void run() {
        try {
            Rectangle rMain = GUI.editorTabs.getVisibleRect();
            Rectangle r = editor.textArea.getVisibleRect();
            int yViewRaw = editor.textArea.yForLine(line);
            // Padding is a quarter of the editor tabs' visible height, capped at half the text
            // area's visible height: tabs 800 and view 300 give 200, capped to 150.
            int targetPadding = rMain.height / 4;
            int maxPad = r.height / 2;
            if (targetPadding > maxPad)
                targetPadding = maxPad;
            // Moving the visible rectangle up by the padding leaves the target line that many
            // pixels below the top after scrolling.
            r.y = yViewRaw - targetPadding;
            editor.textArea.scrollRectToVisible(r);
            // select takes document offsets, so column is used as an absolute offset and the
            // selection collapses to a caret there.
            editor.textArea.select(column, column);
            editor.textArea.revalidate();
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
}
