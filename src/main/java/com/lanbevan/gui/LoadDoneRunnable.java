/*
 * Event-thread step after a remote file has been written to the editor's cache path: opens it,
 * marks the load done, notifies plugins and finally the caller's listener.
 */
package com.lanbevan.gui;

import com.lanbevan.plugin.PluginManager;

import java.awt.event.ActionEvent;

class LoadDoneRunnable implements Runnable {
    final RemoteLoadCallback parent;

    LoadDoneRunnable(RemoteLoadCallback xn1) {
        parent = xn1;
    }

    @Override
    public void run() {
        // Opens the cached local copy, so RemoteLoadCallback must have written editor.cachePath
        // before posting this.
        parent.editor.openRelative(parent.editor.cachePath, parent.editor.remoteVersion, parent.readOnly);
        parent.editor.fireLoaded(true);
        GUI.instance.pluginManager.notifySourceTool(parent.editor, PluginManager.EVENT_EDITOR_REMOTE_FILE_LOAD);
        // The caller's listener is told "ok" last, with the editor as event source.
        if (parent.listener != null)
            parent.listener.actionPerformed(new ActionEvent(parent.editor, 0, "ok"));
    }
}
