package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that finds the source lines printing a log message (type, tag and message).
 */
class SearchByLogcatListener implements ActionListener {
    final MenuBarPanel owner;

    SearchByLogcatListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchLogDialog.open();
    }
}
