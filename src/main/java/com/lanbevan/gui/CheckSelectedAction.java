/*
 * Marks every selected tag-table row as checked, reading the tag name from column 0, then
 * repaints. JTable.getValueAt takes view rows, matching getSelectedRows when the table is sorted.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckSelectedAction implements ActionListener {
    final TagSelectDialog owner;

    CheckSelectedAction(TagSelectDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        for (int row : owner.tagTable.getSelectedRows()) {
            String v = (String) owner.tagTable.getValueAt(row, 0);
            owner.model.setChecked(v, true);
        }
        owner.tagTable.updateUI();
    }
}
