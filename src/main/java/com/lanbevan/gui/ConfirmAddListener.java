/*
 * Runs a forward search from the search dialog. It ignores an empty query; otherwise it saves the
 * SQL checkbox state as the default, asks the host for the next match and adds the query to
 * history.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmAddListener implements ActionListener {

    final LogcatSearchDialog owner;

    ConfirmAddListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {

        if (owner.queryArea.getText().isEmpty()) {
            return;
        }

        owner.performSearch();
        LogcatSearchDialog.sqlByDefault = owner.sqlCheckBox.isSelected();
        owner.host.searchNext(owner.queryArea.getText(), owner.sqlCheckBox.isSelected(), true, owner.defaultEnabled);
        // defaultEnabled is passed only to the first search after it was set; clearing it makes
        // later searches pass false.
        owner.defaultEnabled = false;
        owner.addToHistory(owner.queryArea.getText(), owner.sqlCheckBox.isSelected());
    }
}
