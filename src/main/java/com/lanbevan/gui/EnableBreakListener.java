/*
 * Gathers the break records behind the selected table rows and enables them all in one call to the
 * shared break manager.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTable;

/**
 * Enables the breaks of the selected rows (column 0 holds the break id).
 */
class EnableBreakListener implements ActionListener {
	final BreakListPanel panel;
	final JTable table;

	EnableBreakListener(BreakListPanel panel, JTable table) {
		this.panel = panel;
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		ArrayList<BreakManager.BreakInfo> breaks = new ArrayList<>();
		for (int row : table.getSelectedRows()) {
			// The view row is converted to a model row, so sorting or filtering the table still
			// reads the right id.
			String id = (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
			BreakManager.BreakInfo info = BreakManager.getInstance().getBreakById(id);
			// Ids the manager does not know are skipped.
			if (info != null) {
				breaks.add(info);
			}
		}
		BreakManager.getInstance().setBreaksEnabled(breaks, true);
	}
}
