/*
 * Menu-item handler that passes the session and its own captured check box item to the window's
 * setColorByProcess each time the item is activated; the event is ignored.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ColumnHideListener implements ActionListener {

    final LogCatWindow table;
    final LogCatStore session;
    final JCheckBoxMenuItem item;

    ColumnHideListener(final LogCatWindow log, final LogCatStore session, final JCheckBoxMenuItem item) {
        this.table = log;
        this.session = session;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.table.setColorByProcess(this.session, item);
    }
}
