/*
 * Adds a new, empty break entry from a button or menu action and opens it for editing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBreakListener implements ActionListener {
    final BreakPanel panel;

    AddBreakListener(BreakPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The same object goes into both lists, so edits made through the dialog show up in each
        // of them.
        BreakManager.BreakInfo info = new BreakManager.BreakInfo();
        this.panel.groupBreakInfoList.add(info);
        this.panel.breakInfoList.add(info);
        this.panel.openEditDialog(info);
        // Fired after the lists change, so the table redraws with the new row included.
        this.panel.tableModel.fireTableDataChanged();
    }
}
