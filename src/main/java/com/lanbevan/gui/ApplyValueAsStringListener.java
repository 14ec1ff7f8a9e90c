/*
 * Passes the string form of the dialog's current log source date-time to insertText, and does
 * nothing while no log source is set.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyValueAsStringListener implements ActionListener {

    final LogcatSearchDialog owner;

    ApplyValueAsStringListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (owner.logSource != null) {
            owner.insertText(owner.logSource.dateTime.toString());
        }
    }
}
