package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks each highlighted row. Selected row indices map straight into visibleItems.
 */
class SelectRowsAction implements ActionListener {
	final MethodSelectDialog dialog;
	SelectRowsAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		// The value for each row will be automatically set to true
		int[] rowIndices = dialog.methodTable.getSelectedRows();
		for(int i: rowIndices) {
			dialog.visibleItems.get(i).marked = true;
		}
		dialog.methodTable.updateUI();
	}
}
