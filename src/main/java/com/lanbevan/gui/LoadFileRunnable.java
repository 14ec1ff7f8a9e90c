/*
 * Starts downloading a remote file by passing the path and read-only flag to
 * editor.downloadRemote, with a RemoteFileLoadResultListener built around this runnable to handle
 * the outcome.
 */
package com.lanbevan.gui;

import java.awt.event.ActionListener;

/**
 * Starts a remote load whose result is handled by RemoteFileLoadResultListener.
 */
class LoadFileRunnable implements Runnable {
    final SourceEditorPanel editor;

    final String path;

    final boolean readOnly;

    final ActionListener listener;

    LoadFileRunnable(SourceEditorPanel w, String s, boolean z, ActionListener listener) {
        editor = w;
        path = s;
        readOnly = z;
        this.listener = listener;
    }

    @Override
    public void run() {
        editor.downloadRemote(path, readOnly, new RemoteFileLoadResultListener(this));
    }
}
