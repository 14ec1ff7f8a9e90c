/*
 * Checks the items behind the selected rows and then refreshes the table. Each view row is
 * converted to its model index before indexing pendingItems, so a sorted or filtered view still
 * marks the right items.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkSelectedListener implements ActionListener {
	SelectDialog panel;

	MarkSelectedListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int rows[] = panel.resultTable.getSelectedRows();
		for (int row : rows) {
			row = panel.resultTable.convertRowIndexToModel(row);
			CheckableItem it = panel.pendingItems.get(row);
			it.checked = true;
		}
		panel.resultTable.updateUI();
	}

}
