/*
 * Searches the host for the dialog's query, then records the query and its SQL choice in history;
 * the SQL checkbox state also becomes the static default for later dialogs.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same as ConfirmAddListener, but passes false as the third argument of find.
 */
class ConfirmAddAltListener implements ActionListener {

    final LogcatSearchDialog owner;

    ConfirmAddAltListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // An empty query returns before anything changes, so the default and history stay as they
        // were.
        if (owner.queryArea.getText().isEmpty()) {
            return;
        }

        owner.performSearch();
        LogcatSearchDialog.sqlByDefault = owner.sqlCheckBox.isSelected();
        owner.host.searchNext(owner.queryArea.getText(), owner.sqlCheckBox.isSelected(), false, owner.defaultEnabled);
        owner.defaultEnabled = false;
        owner.addToHistory(owner.queryArea.getText(), owner.sqlCheckBox.isSelected());
    }
}
