/*
 * Menu action that takes the owner's selected rows through getSelectedRows, not from the stored
 * JTable, and passes them with that table and the store to colorByPidAndTid.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class SelectedRowsThirdOpListener implements ActionListener {
    private final LogTableMouseListener owner;
    private final JTable table;
    private final LogCatStore model;

    SelectedRowsThirdOpListener(LogTableMouseListener owner, JTable table, LogCatStore model) {
        this.owner = owner;
        this.table = table;
        this.model = model;
    }

    public void actionPerformed(ActionEvent e) {
        int[] rows = owner.owner.getSelectedRows();
        owner.owner.colorByPidAndTid(rows, table, model);
    }
}
