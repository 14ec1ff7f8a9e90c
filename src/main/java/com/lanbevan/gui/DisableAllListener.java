/*
 * Unchecks every row of the owning dialog's table model, then repaints the table so the cleared
 * boxes show.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableAllListener implements ActionListener {
	FileSelectDialog owner;
	DisableAllListener(FileSelectDialog dialog){
		owner = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		owner.tableModel.setAllChecked(false);
		owner.resultTable.updateUI();
	}
}
