package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An unknown session name does nothing. The session's tab is removed by displayName before any
 * pending reload.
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
        DebugSession dbs = GUI.getSession(sessionName);
        if (dbs != null) {
            GUI.splitTabs.removeByKey(dbs.displayName);
            dbs.reloadIfPending();
        }
    }
}
