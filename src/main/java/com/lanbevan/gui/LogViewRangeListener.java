/*
 * Menu action asking the window to filter by the selected index range, with the table and parser
 * captured when the popup menu was built.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class LogViewRangeListener implements ActionListener {
	final LogTableMouseListener owner;
	final JTable table;
	final LogCatStore view;

	LogViewRangeListener(LogTableMouseListener owner, JTable table, LogCatStore view) {
		this.owner = owner;
		this.table = table;
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.owner.filterByIndexRange(table, view);
	}
}
