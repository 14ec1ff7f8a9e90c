/*
 * Passes the break whose id is in the selected table row to BreakListPanel.matchesCurrentPosition;
 * with no row selected (index -1) nothing happens.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Shows the source of the selected break.
 */
class ShowBreakInfoListener implements ActionListener {
	final BreakListPanel panel;
	final JTable table;

	ShowBreakInfoListener(BreakListPanel panel, JTable table) {
		this.panel = panel;
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (row >= 0) {
			// The view row is mapped to the model row so that sorting or filtering cannot pick
			// another break's id.
			String id = (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
			BreakListPanel.matchesCurrentPosition(BreakManager.getInstance().getBreakById(id));
		}
	}
}
