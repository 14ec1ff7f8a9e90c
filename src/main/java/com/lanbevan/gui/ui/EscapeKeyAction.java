package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape anywhere in the search dialog cancels it.
 */
class EscapeKeyAction implements ActionListener {
    final SearchDialog owner;

    EscapeKeyAction(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
