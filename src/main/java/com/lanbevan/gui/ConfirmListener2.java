package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the owner to update its SQL mode.
 */
class ConfirmListener2 implements ActionListener {

    final LogcatSearchDialog owner;

    ConfirmListener2(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.updateSqlMode();
    }
}
