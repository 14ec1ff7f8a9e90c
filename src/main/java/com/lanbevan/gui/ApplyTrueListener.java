/*
 * Forwards an action on the search dialog to its doSearch method, always passing true.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyTrueListener implements ActionListener {

    final LogcatSearchDialog owner;

    ApplyTrueListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.doSearch(true);
    }
}
