/*
 * Runnable that runs an editor's pending load and, if asked, reopens another editor's file by its
 * display name.
 */
package com.lanbevan.gui;

import java.awt.event.ActionListener;

final class ReloadEditorRunnable implements Runnable {
    final SourceEditorPanel editor;

    final boolean reselect;

    final SourceEditorPanel source;

    ReloadEditorRunnable(SourceEditorPanel w, boolean z, SourceEditorPanel w1) {
        editor = w;
        reselect = z;
        source = w1;
    }

    @Override
    public void run() {
        editor.runPendingLoad();
        // The reopen follows the pending load and passes no line and no listener.
        if (reselect)
            GUI.openFile(source.displayName, (String)null, (ActionListener)null);
    }
}
