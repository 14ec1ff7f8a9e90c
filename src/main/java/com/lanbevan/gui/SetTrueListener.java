/*
 * Forwards an action on the search dialog to its doSearch method, always passing true.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetTrueListener implements ActionListener {

    final LogcatSearchDialog owner;

    SetTrueListener(LogcatSearchDialog logcatSearchDialog) {
        owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.doSearch(true);
    }
}
