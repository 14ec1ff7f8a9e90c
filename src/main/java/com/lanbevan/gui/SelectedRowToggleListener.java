/*
 * Menu action that passes the table's selected row to the owner's showNoValidOnDemo, together with
 * whether Ctrl was held when the item was chosen. getSelectedRow gives -1 when no row is selected.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class SelectedRowToggleListener implements ActionListener {
    private final LogTableMouseListener owner;
    private final JTable table;

    SelectedRowToggleListener(LogTableMouseListener owner, JTable table) {
        this.owner = owner;
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        int row = table.getSelectedRow();
        boolean ctrlDown = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
        owner.owner.showNoValidOnDemo(row, ctrlDown);
    }
}
