/*
 * Runnable that moves an editor's caret to a saved document Position, fires a caret update and
 * makes the caret visible.
 */
package com.lanbevan.gui;

import javax.swing.text.Position;

class CaretPositionRunnable implements Runnable {
    final SourceEditorPanel editor;

    final Position position;

    CaretPositionRunnable(SourceEditorPanel w, Position position) {
        editor = w;
        this.position = position;
    }

    @Override
    public void run() {
        // A Swing Position follows later edits, so the offset read here reflects the document as
        // it is at run time.
        editor.textArea.setCaretPosition(position.getOffset());
        editor.textArea.fireCaretUpdate();
        editor.textArea.revalidate();
        editor.textArea.getCaret().setVisible(true);
    }
}
