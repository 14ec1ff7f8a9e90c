/*
 * Button action that hands every press to the owning SearchDialog's cancel method and keeps no
 * state of its own.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchDialogCancelListener implements ActionListener {
    final SearchDialog owner;

    SearchDialogCancelListener(SearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.cancel();
    }
}
