/*
 * Checks every item in the owner's model through setAllChecked(true), then redraws the table so
 * all boxes show as checked.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAllListener implements ActionListener {
    final SelectionDialog owner;

    ShowAllListener(SelectionDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.model.setAllChecked(true);
        owner.table.updateUI();
    }
}
