/*
 * Handler built by a LogTableMouseListener that calls colorByTag on that listener's owner window.
 * The selected rows are read from the window at click time, with the captured JTable and session.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class SelectedRowsActionListener implements ActionListener {

    final LogTableMouseListener owner;

    final JTable table;

    final LogCatStore session;

    SelectedRowsActionListener(final LogTableMouseListener mouseListener, final JTable table2, final LogCatStore session) {
        super();
        this.owner = mouseListener;
        this.table = table2;
        this.session = session;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.colorByTag(this.owner.owner.getSelectedRows(), this.table, this.session);
    }

}
