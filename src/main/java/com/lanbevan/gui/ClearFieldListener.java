/*
 * Empties the search dialog's query area when its action fires and changes nothing else.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFieldListener implements ActionListener {

    final LogcatSearchDialog owner;

    ClearFieldListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.queryArea.setText("");
    }
}
