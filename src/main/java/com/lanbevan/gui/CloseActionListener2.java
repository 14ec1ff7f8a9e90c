package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the owner's close.
 */
class CloseActionListener2 implements ActionListener {

    final LogcatSearchDialog owner;

    CloseActionListener2(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.close();
    }
}
