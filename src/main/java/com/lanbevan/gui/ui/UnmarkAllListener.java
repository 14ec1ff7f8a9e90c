/*
 * Clears the checked flag on every pending item, then refreshes the table so the marks disappear.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnmarkAllListener implements ActionListener {
	SelectDialog panel;

	UnmarkAllListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		for (CheckableItem item : panel.pendingItems) {
			item.checked = false;
		}
		panel.resultTable.updateUI();
	}

}
