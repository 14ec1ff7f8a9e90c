/*
 * Unchecks every item in the owner's model through setAllChecked(false), then redraws the table so
 * the cleared boxes appear.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAllListener implements ActionListener {
    final SelectionDialog owner;

    HideAllListener(SelectionDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.model.setAllChecked(false);
        owner.table.updateUI();
    }
}
