/*
 * Reloads the session's default process names and, only when the parser's autoRefresh flag is set,
 * fires a full data-changed event so the table redraws.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadTableListener implements ActionListener {
    final LogCatWindow table;

    final LogCatStore session;

    ReloadTableListener(final LogCatWindow table2, LogCatStore session) {
        this.table = table2;
        this.session = session;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.session.loadDefaultProcessNames();
        if (this.table.logView.getParser().autoRefresh)
            this.table.logView.getTableModel().fireTableDataChanged();
    }
}
