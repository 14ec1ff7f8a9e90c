/*
 * Enables every selected break row by setting its flag and installing it through the manager.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class EnableRowsListener implements ActionListener {
    final JTable table;
    final BreakPanel panel;

    EnableRowsListener(BreakPanel panel, JTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int[] rows = this.table.getSelectedRows();
        for (int viewRow : rows) {
            // View rows are converted to model rows because the table may be sorted or filtered,
            // and breakInfoList is indexed in model order.
            int modelRow = this.table.convertRowIndexToModel(viewRow);
            BreakManager.BreakInfo info = this.panel.breakInfoList.get(modelRow);
            // The flag is set before installation, the reverse of the disable order.
            info.mBeEnable = true;
            BreakManager.getInstance().installBreakOrGroup(info);
        }
        // Repaints the table so the changed flags show.
        this.table.updateUI();
    }
}
