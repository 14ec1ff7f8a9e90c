/*
 * Logcat search action for the detail panel. It opens LogcatSearchDialog with the table's logView
 * and the text area's raw selection, which is null when nothing is selected.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchLogCatListener implements ActionListener {
    private final LogTableDetailPanel owner;

    SearchLogCatListener(LogTableDetailPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        LogcatSearchDialog.show(owner.table, owner.table.logView, owner.textArea.getSelectedText(), false);
    }
}
