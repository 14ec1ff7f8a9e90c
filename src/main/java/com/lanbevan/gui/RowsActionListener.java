/*
 * Opens the editor for the selected row of the table given at construction.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class RowsActionListener implements ActionListener {
    final JTable table;
    final BreakPanel panel;

    RowsActionListener(BreakPanel panel, JTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Uses the table given at construction, unlike the double-click handler, which is fixed to
        // breakTable.
        this.panel.editSelected(this.table);
    }
}
