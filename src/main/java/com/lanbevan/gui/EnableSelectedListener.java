/*
 * Checks only the rows the user has selected in the owning dialog's table, then repaints the
 * table.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableSelectedListener implements ActionListener {
	FileSelectDialog owner;
	EnableSelectedListener(FileSelectDialog dialog){
		owner = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		//enable the selected rows
		int[] sels = owner.resultTable.getSelectedRows();
		for(int i = 0; i < sels.length; i ++){
			int row = sels[i];
			// The path in view column 0 is the key the model uses for each row's checked state.
			String path = (String)owner.resultTable.getValueAt(row, 0);
			owner.tableModel.setChecked(path, true);
		}
		owner.resultTable.updateUI();
	}
}
