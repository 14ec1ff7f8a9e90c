/*
 * Runnable that opens a path at a line, choosing between a generic file open, a remote open and a
 * direct editor by the form of the path, then reports "ok" to an optional listener.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPathRunnable implements Runnable {
    final String path;
    final int line;
    final ActionListener listener;

    OpenPathRunnable(String s, int i, ActionListener listener) {
        path = s;
        line = i;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Only a colon at index 2 or later takes this branch; for "C:\a.java" the colon is at
        // index 1, so it falls through, and for ":R:x" it is at 0.
        if (path.indexOf(":") > 1) {
            GUI.openFile(path, String.valueOf(line), false, listener);
        } else if (path.startsWith(":R:")) {
            GUI.openRemoteFile(path, String.valueOf(line), false, listener);
        } else {
            // Here the listener is called directly with the new editor as source; the other
            // branches pass it on to GUI.
            SourceEditorPanel w = SourceEditorPanel.openEditorFor(path, String.valueOf(line), false);
            if (listener != null)
                listener.actionPerformed(new ActionEvent(w, 0, "ok"));
        }
    }
}
