package com.lanbevan.gui;

import java.awt.event.ActionListener;

/**
 * Completes opening an editor and can then reopen the source editor by its display name.
 */
final class ReloadEditorRunnable implements Runnable {
    final DebugSession editor;

    final boolean reselect;

    final DebugSession source;

    ReloadEditorRunnable(DebugSession w, boolean z, DebugSession w1) {
        editor = w;
        reselect = z;
        source = w1;
    }

    @Override
    public void run() {
        editor.finishOpen();
        if (reselect)
            GUI.openFile(source.displayName, (String)null, (ActionListener)null);
    }
}
