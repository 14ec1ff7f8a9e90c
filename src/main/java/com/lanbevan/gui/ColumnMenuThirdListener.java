/*
 * Context-menu handler that, on each click, resolves the stored column value through the owning
 * window's resolveRow and calls filterByMessage with that row, the captured JTable and the
 * session; the window is reached through the mouse listener's owner field.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class ColumnMenuThirdListener implements ActionListener {
    final LogTableMouseListener owner;

    final int column;

    final JTable table;

    final LogCatStore session;

    /**
     * The fourth argument, named level, is kept as the session.
     */
    ColumnMenuThirdListener(final LogTableMouseListener owner, final int column2, final JTable table, final LogCatStore level) {
        super();
        this.owner = owner;
        this.column = column2;
        this.table = table;
        this.session = level;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The stored column value is turned into a row index by LogCatWindow.resolveRow at click
        // time.
        final int rowIndex = this.owner.owner.resolveRow(this.column);
        this.owner.owner.filterByMessage(rowIndex, this.table, this.session);
    }
}
