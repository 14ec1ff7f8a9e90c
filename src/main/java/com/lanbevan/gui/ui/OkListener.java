/*
 * Action listener for the OK button that calls the owning SearchDialog's confirm, which stores the
 * selected entries and disposes the dialog.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final SearchDialog owner;

    OkListener(SearchDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.confirm();
    }
}
