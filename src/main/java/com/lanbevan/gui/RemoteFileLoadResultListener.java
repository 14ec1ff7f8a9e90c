/*
 * Finishes a remote file load. On "ok" it opens the editor's cached copy and reports success. On
 * any other command it shows a failure text with the path and clears the loading flags. Either way
 * the caller's listener hears the outcome, and plug-ins are notified.
 */
package com.lanbevan.gui;

import com.lanbevan.plugin.PluginManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteFileLoadResultListener implements ActionListener {
    final LoadFileRunnable parent;

    RemoteFileLoadResultListener(LoadFileRunnable xk1) {
        parent = xk1;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Any command other than exactly "ok" counts as a failure.
        if (event.getActionCommand().equals("ok")) {
            // On success the cached copy is opened. The caller's listener runs before
            // fireLoaded.
            parent.editor.openRelative(parent.editor.cachePath, parent.editor.remoteVersion, parent.readOnly);
            if (parent.listener != null)
                parent.listener.actionPerformed(new ActionEvent(parent.editor, 0, "ok"));
            parent.editor.fireLoaded(true);
        } else {
            // The failure text names the file, such as the load-failed string, then the file menu
            // label and the path.
            parent.editor.textArea.setText(GUI.getString("str_load_file_fail") + "\n" + GUI
                .getString("menu_file") + ":" + parent.path);
            parent.editor.remoteLoading = false;
            // Reset after setText, so the failure message does not leave the editor marked as
            // modified.
            parent.editor.textArea.setDirty(false);
            if (parent.listener != null)
                parent.listener.actionPerformed(new ActionEvent("", 0, "fail"));
            parent.editor.loading = false;
            parent.editor.fireLoaded(false);
        }
        GUI.instance.pluginManager.notifySourceTool(parent.editor, PluginManager.EVENT_EDITOR_REMOTE_FILE_LOAD);
    }
}
