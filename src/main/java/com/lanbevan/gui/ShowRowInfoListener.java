/*
 * Takes the selected break row and passes its break to BreakListPanel.matchesCurrentPosition.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class ShowRowInfoListener implements ActionListener {
    final JTable table;
    final BreakPanel panel;

    ShowRowInfoListener(BreakPanel panel, JTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // getSelectedRow() returns -1 when nothing is selected, so the action then does nothing.
        if (this.table.getSelectedRow() >= 0) {
            int viewRow = this.table.getSelectedRow();
            // The view row is converted to a model row because breakInfoList is indexed in model
            // order.
            int modelRow = this.table.convertRowIndexToModel(viewRow);
            BreakManager.BreakInfo info = this.panel.breakInfoList.get(modelRow);
            BreakListPanel.matchesCurrentPosition(info);
        }
    }
}
