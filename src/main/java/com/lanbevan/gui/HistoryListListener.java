/*
 * Menu action that calls showHistoryList on the LogcatSessions instance returned by getInstance
 * each time its item is clicked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoryListListener implements ActionListener {
    final MenuBarPanel owner;

    HistoryListListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        LogcatSessions.getInstance().showHistoryList();
    }
}
