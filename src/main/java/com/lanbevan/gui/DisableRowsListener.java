/*
 * Disables every selected break row: it removes each break from the manager, then clears its
 * enabled flag.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class DisableRowsListener implements ActionListener {
    final JTable table;
    final BreakPanel panel;

    DisableRowsListener(BreakPanel panel, JTable table) {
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
            // Uninstalls first and clears the flag afterwards, the reverse of the order used when
            // enabling.
            BreakManager.getInstance().uninstallBreakOrGroup(info);
            info.mBeEnable = false;
        }
        // Repaints the table so the changed flags show.
        this.table.updateUI();
    }
}
