/*
 * Menu-item handler that passes the session and its own captured check box item to the window's
 * setShowProcessName each time the item is activated; the event is ignored.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ColumnToggleListener implements ActionListener {

    final LogCatWindow table;
    final LogCatStore session;
    final JCheckBoxMenuItem item;

    ColumnToggleListener(final LogCatWindow log, final LogCatStore session, final JCheckBoxMenuItem item) {
        this.table = log;
        this.session = session;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.table.setShowProcessName(this.session, item);
    }
}
