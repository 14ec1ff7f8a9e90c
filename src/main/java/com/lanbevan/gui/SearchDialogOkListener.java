/*
 * Keeps one SearchDialog and forwards each OK click to it; the event itself is not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the OK button to confirm().
 */
class SearchDialogOkListener implements ActionListener {
    final SearchDialog owner;

    SearchDialogOkListener(SearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // confirm() takes the selected row, if any, before it notifies the listener and disposes.
        owner.confirm();
    }
}
