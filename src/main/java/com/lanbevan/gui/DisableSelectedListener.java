/*
 * Clears the enabled flag of each row selected in the owner dialog's table, then repaints the
 * table once after all rows are changed.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableSelectedListener implements ActionListener {
	FileSelectDialog owner;
	DisableSelectedListener(FileSelectDialog dialog){
		owner = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		//disable the selected rows
		int[] sels = owner.resultTable.getSelectedRows();
		for(int i = 0; i < sels.length; i ++){
			int row = sels[i];
			// The model is updated by the path in column 0, not by row index.
			String path = (String)owner.resultTable.getValueAt(row, 0);
			owner.tableModel.setChecked(path, false);
		}
		owner.resultTable.updateUI();
	}
}
