/*
 * Clears the mark on each selected row, mapping row indices straight into visibleItems, then
 * repaints the table with updateUI.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnselectRowsAction implements ActionListener {
	final MethodSelectDialog dialog;
	UnselectRowsAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		int[] rowIndices = dialog.methodTable.getSelectedRows();
		for(int i: rowIndices) {
			dialog.visibleItems.get(i).marked = false;
		}
		dialog.methodTable.updateUI();
	}
}
