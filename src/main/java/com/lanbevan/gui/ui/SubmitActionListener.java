/*
 * Applies the search field's current text as the filter of the dialog's table model.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitActionListener implements ActionListener {
	SelectDialog panel;

	SubmitActionListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		panel.tableModel.setFilter(panel.searchField.getText());
	}
}
