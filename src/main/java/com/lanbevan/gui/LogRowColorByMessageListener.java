/*
 * Action for one log table row: the row fixed at construction is passed through the owner's
 * owner's resolveRow, and the result goes to colorByMessageRow together with the table and the
 * LogCatStore.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class LogRowColorByMessageListener implements ActionListener {
    private final LogTableMouseListener owner;
    private final int row;
    private final JTable table;
    private final LogCatStore model;

    LogRowColorByMessageListener(LogTableMouseListener owner, int row, JTable table, LogCatStore model) {
        this.owner = owner;
        this.row = row;
        this.table = table;
        this.model = model;
    }

    public void actionPerformed(ActionEvent e) {
        int modelRow = owner.owner.resolveRow(row);
        owner.owner.colorByMessageRow(modelRow, table, model);
    }
}
