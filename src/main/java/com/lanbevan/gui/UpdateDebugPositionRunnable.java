/*
 * Runnable that sets or clears the debug position marker in an editor's document and repaints the
 * text area.
 */
package com.lanbevan.gui;

import javax.swing.text.BadLocationException;

import com.lanbevan.gui.textarea.RSyntaxDocument;

class UpdateDebugPositionRunnable implements Runnable {
    final SourceEditorPanel editor;

    final int line;

    UpdateDebugPositionRunnable(SourceEditorPanel w, int i) {
        editor = w;
        line = i;
    }

    @Override
    public void run() {
        try {
            // Minus one clears the marker; it is used unless the line is valid and the debugger is
            // connected and paused.
            int offset = -1;
            if (line >= 0 && GUI.connected && GUI.debugPaused)
                offset = editor.textArea.getLineStartOffset(line);
            ((RSyntaxDocument)editor.textArea.getDocument()).mDebugPos = offset;
            editor.textArea.repaint();
        } catch (BadLocationException badLocationException) {}
    }
}
