/*
 * Pressing Enter in the filter field applies the field's text as the table model's filter; other
 * keys leave the filter as it was.
 */
package com.lanbevan.gui.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectDialogFilterKeyListener extends KeyAdapter {
	SelectDialog panel;

	SelectDialogFilterKeyListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			panel.tableModel.setFilter(panel.searchField.getText());
			// Consumed so the field's own Enter key binding does not also run.
			e.consume();
		}
	}
}
