/*
 * Menu action that hands colorByType the owner's selected rows, taken through getSelectedRows
 * rather than the stored JTable, along with that table and the store.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class SelectedRowsOpListener implements ActionListener {
    private final LogTableMouseListener owner;
    private final JTable table;
    private final LogCatStore model;

    SelectedRowsOpListener(LogTableMouseListener owner, JTable table, LogCatStore model) {
        this.owner = owner;
        this.table = table;
        this.model = model;
    }

    public void actionPerformed(ActionEvent e) {
        int[] rows = owner.owner.getSelectedRows();
        owner.owner.colorByType(rows, table, model);
    }
}
