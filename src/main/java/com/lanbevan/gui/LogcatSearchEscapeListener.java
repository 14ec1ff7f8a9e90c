/*
 * Action listener that closes the search dialog it was built for on every event, whatever its
 * command.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the owner's close.
 */
class LogcatSearchEscapeListener implements ActionListener {

    /**
     * Fixed at construction; each action goes to this dialog.
     */
    final LogcatSearchDialog owner;

    LogcatSearchEscapeListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.close();
    }
}
