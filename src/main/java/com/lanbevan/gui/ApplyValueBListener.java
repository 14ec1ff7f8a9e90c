/*
 * Passes the pid of the dialog's current log source to insertText, and does nothing while no log
 * source is set.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyValueBListener implements ActionListener {

    final LogcatSearchDialog owner;

    ApplyValueBListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (owner.logSource != null) {
            owner.insertText(owner.logSource.pid);
        }
    }
}
