/*
 * Menu action that calls the owner's copyAsText on the stored table, passing true when Ctrl was
 * held as the item was chosen and false for a plain choice.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class TableToggleListener implements ActionListener {
    private final LogTableMouseListener owner;
    private final JTable table;

    TableToggleListener(LogTableMouseListener owner, JTable table) {
        this.owner = owner;
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        boolean ctrlDown = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
        owner.owner.copyAsText(table, ctrlDown);
    }
}
