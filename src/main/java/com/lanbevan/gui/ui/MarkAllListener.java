/*
 * Sets the checked flag on every pending item, then refreshes the table so the marks are redrawn.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkAllListener implements ActionListener {
	SelectDialog panel;

	MarkAllListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		for (CheckableItem item : panel.pendingItems) {
			item.checked = true;
		}
		panel.resultTable.updateUI();
	}

}
