/*
 * Menu action that deletes remarks through the window, passing the table and parser captured when
 * the popup was built rather than read at click time.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class DeleteRemarkListener implements ActionListener {
	final LogTableMouseListener owner;
	final JTable table;
	final LogCatStore view;

	DeleteRemarkListener(LogTableMouseListener owner, JTable table, LogCatStore view) {
		this.owner = owner;
		this.table = table;
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.owner.deleteRemark(table, view);
	}
}
