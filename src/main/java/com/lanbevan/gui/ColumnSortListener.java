/*
 * Handler built by a LogTableMouseListener that, on each action, calls colorByIndex on that
 * listener's owner window with the captured JTable and session; the event itself is never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class ColumnSortListener implements ActionListener {
    final LogTableMouseListener owner;

    final JTable table;

    final LogCatStore session;

    ColumnSortListener(final LogTableMouseListener mouseListener, final JTable table, final LogCatStore session) {
        super();
        this.owner = mouseListener;
        this.table = table;
        this.session = session;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.colorByIndex(this.table, this.session);
    }
}
