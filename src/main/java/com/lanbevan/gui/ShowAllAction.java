/*
 * Checks every tag in the tag dialog's model, then calls updateUI on the table so the checkbox
 * column is redrawn.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAllAction implements ActionListener {
    final TagSelectDialog owner;

    ShowAllAction(TagSelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.setAllChecked(true);
        owner.tagTable.updateUI();
    }
}
