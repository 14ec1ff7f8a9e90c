package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A file that is already open gets its tab selected by displayName before any pending reload; a
 * closed one is opened.
 */
class RecentFileItemListener implements ActionListener {
    final MenuBarPanel owner;

    final String sessionName;

    RecentFileItemListener(MenuBarPanel owner, String sessionName) {
        this.owner = owner;
        this.sessionName = sessionName;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SourceEditorPanel dbs = GUI.findEditor(sessionName);
        if (dbs != null) {
            GUI.editorTabs.selectByKey(dbs.displayName);
            dbs.reloadIfPending();
        } else {
            GUI.openFile(sessionName);
        }
    }
}
