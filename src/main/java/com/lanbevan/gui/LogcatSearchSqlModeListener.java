/*
 * Action listener that, on every event whatever its command, makes its search dialog recompute the
 * SQL mode.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the owner to update its SQL mode.
 */
class LogcatSearchSqlModeListener implements ActionListener {

    /**
     * Fixed at construction; each action goes to this dialog.
     */
    final LogcatSearchDialog owner;

    LogcatSearchSqlModeListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.updateSqlMode();
    }
}
