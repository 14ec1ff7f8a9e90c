/*
 * Calls importFile on the log window whenever the action fires; the event is ignored.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshModelListener implements ActionListener {
    final LogCatWindow table;

    RefreshModelListener(LogCatWindow table2) {
        this.table = table2;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.table.importFile();
    }
}
