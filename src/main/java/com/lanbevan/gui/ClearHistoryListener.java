/*
 * Menu action that calls clearAll on the LogcatSessions instance returned by getInstance each time
 * its item is clicked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearHistoryListener implements ActionListener {
    final MenuBarPanel owner;

    ClearHistoryListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        LogcatSessions.getInstance().clearAll();
    }
}
