/*
 * Unchecks every tag in the tag dialog's model, then calls updateUI on the table so the checkbox
 * column is redrawn.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAllAction implements ActionListener {
    final TagSelectDialog owner;

    HideAllAction(TagSelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.setAllChecked(false);
        owner.tagTable.updateUI();
    }
}
