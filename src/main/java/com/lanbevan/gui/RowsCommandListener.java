/*
 * Deletes the selected rows of the table given at construction, through the panel's
 * deleteSelected.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class RowsCommandListener implements ActionListener {
    final JTable table;
    final BreakPanel panel;

    RowsCommandListener(BreakPanel panel, JTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.panel.deleteSelected(this.table);
    }
}
