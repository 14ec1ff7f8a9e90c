/*
 * Handles a found remote path by opening it either through the remote path route or, when a local
 * copy exists under the project's work directory, as a local file. With localFirst set, the remote
 * route is taken without looking on disk.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class RemoteOpenListener implements ActionListener {
    final boolean localFirst;
    final String name;
    final String url;
    final boolean readOnly;
    final ActionListener listener;

    RemoteOpenListener(boolean z, String s, String s1, boolean z1, ActionListener listener) {
        localFirst = z;
        name = s;
        url = s1;
        readOnly = z1;
        this.listener = listener;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source is the found path as a String.
        String foundPath = (String)event.getSource();
        String localPath;
        // Cuts the leading project segment: for "/proj/src/A.java", indexOf('/', 1) is 5, leaving
        // "/src/A.java"; a path with no second '/' makes substring(-1) throw.
        if (ProjectManager.getCurrentProject().remoteConfig.mRemoteWithProjectName)
            foundPath = foundPath.substring(foundPath.indexOf('/', 1));
        // With localFirst set, the local file check is skipped.
        if (localFirst) {
            SourceEditorPanel.openByPathWith(foundPath, name, url, readOnly, listener);
        } else {
            // workDir and the found path are joined by plain concatenation, so the found path's
            // leading '/' acts as the separator.
            localPath = ProjectManager.getCurrentProject().workDir + foundPath;
            File tempFile = new File(localPath);
            // A local copy opens directly and the listener is told "ok" here; otherwise
            // openByPathWith receives the listener.
            if (tempFile.exists()) {
                SourceEditorPanel w1 = SourceEditorPanel.openEditorFor(localPath, url, readOnly);
                if (listener != null)
                    listener.actionPerformed(new ActionEvent(w1, 0, "ok"));
            } else {
                SourceEditorPanel.openByPathWith(foundPath, name, url, readOnly, listener);
            }
        }
    }
}
