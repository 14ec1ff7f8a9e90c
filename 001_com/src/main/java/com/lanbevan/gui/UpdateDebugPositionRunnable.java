package com.lanbevan.gui;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxDocument;

/**
 * Sets or clears the debug marker line in the document.
 */
class UpdateDebugPositionRunnable implements Runnable {
    final DebugSession editor;

    final int line;

    UpdateDebugPositionRunnable(DebugSession w, int i) {
        editor = w;
        line = i;
    }

    @Override
    public void run() {
        try {
            // -1 clears the marker. A line is marked only when it is not negative and a debug
            // session is active and paused.
            int offset = -1;
            if (line >= 0 && GUI.debugActive && GUI.debugPaused)
                offset = editor.textArea.getLineStartOffset(line);
            ((RSyntaxDocument)editor.textArea.getDocument()).mDebugPos = offset;
            // A bad line skips the assignment, leaving the previous marker in place.
            editor.textArea.updateUI();
        } catch (BadLocationException badLocationException) {}
    }
}
