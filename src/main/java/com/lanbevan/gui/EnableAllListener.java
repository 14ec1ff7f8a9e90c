/*
 * Checks every row of the owning dialog's table model, then repaints the table so the checked
 * boxes show.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableAllListener implements ActionListener {
	FileSelectDialog owner;
	EnableAllListener(FileSelectDialog dialog){
		owner = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		owner.tableModel.setAllChecked(true);
		owner.resultTable.updateUI();
	}
}
