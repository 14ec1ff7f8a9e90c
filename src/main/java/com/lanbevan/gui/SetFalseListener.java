/*
 * Forwards an action on the search dialog to its doSearch method, always passing false.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetFalseListener implements ActionListener {

    final LogcatSearchDialog owner;

    SetFalseListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.doSearch(false);
    }
}
