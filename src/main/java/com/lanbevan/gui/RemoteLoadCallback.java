/*
 * OkHttp callback for fetching a remote source file into an editor. On failure, or when the reply
 * is an error or the server's not-found page, it shows an error text, clears the loading flags,
 * reports "fail" to the listener and fires a failed load. On success the body is written to
 * editor.cachePath and LoadDoneRunnable is posted to the event thread to open that file and report
 * "ok".
 */
package com.lanbevan.gui;

import com.lanbevan.plugin.PluginManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.SwingUtilities;

class RemoteLoadCallback implements okhttp3.Callback {
    final SourceEditorPanel editor;

    final String path;

    final ActionListener listener;

    final boolean readOnly;

    RemoteLoadCallback(SourceEditorPanel w, String s, ActionListener listener, boolean z) {
        editor = w;
        path = s;
        this.listener = listener;
        readOnly = z;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // Cancels the call before the editor is updated with the error message.
        call.cancel();
        editor.textArea.setText(GUI.getString("str_load_file_fail") + "\n" + GUI
            .getString("menu_file") + ":" + path);
        // Loading flags are cleared and the text marked clean so the error message is not treated
        // as an edit.
        editor.remoteLoading = false;
        editor.textArea.setDirty(false);
        // Failure events carry an empty string as source, not the editor.
        if (this.listener != null)
            this.listener.actionPerformed(new ActionEvent("", 0, "fail"));
        editor.loading = false;
        editor.fireLoaded(false);
    }

    /**
     * The reply is treated as a failure when its status is an error, or when it is the server's
     * "File not found" page, which needs both markers.
     */
    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response res) throws IOException {
        // The whole body is read into memory; the same bytes are used for the check and for the
        // cache file.
        byte[] bytes = res.body().bytes();
        // Decoded with the platform default charset, used only for the marker checks.
        String text = new String(bytes);
        if (!res.isSuccessful() || text.contains("<title>File not found</title>") && text.contains("<form action=\"/source/search\" id=\"sbox\">")) {
            editor.textArea.setText(GUI.getString("str_load_file_fail") + "\n" + GUI
                .getString("menu_file") + ":" + path);
            editor.remoteLoading = false;
            editor.textArea.setDirty(false);
            if (this.listener != null)
                this.listener.actionPerformed(new ActionEvent("", 0, "fail"));
            editor.loading = false;
            editor.fireLoaded(false);
            // Unlike onFailure, this path also notifies plugins of the remote load event.
            GUI.instance.pluginManager.notifySourceTool(editor, PluginManager.EVENT_EDITOR_REMOTE_FILE_LOAD);
            return;
        }
        DataOutputStream dos = null;
        try {
            // The cache file is created if missing; FileOutputStream truncates an existing one, so
            // earlier content is replaced.
            File out = new File(editor.cachePath);
            if (!out.exists())
                out.createNewFile();
            dos = new DataOutputStream(new FileOutputStream(out));
            dos.write(bytes);
        } catch (IOException e) {
            // A write error is only printed; LoadDoneRunnable is still posted and opens whatever
            // the cache file holds.
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.flush();
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Editor work is handed to the event thread only after the cache file has been written and
        // closed.
        SwingUtilities.invokeLater(new LoadDoneRunnable(this));
    }
}
