/*
 * Handles keys in the panel's search field. Enter starts a search from the input. Tab moves focus
 * to the result list and selects row 0 when the list has rows but no selection.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchFieldKeyAdapter extends KeyAdapter
{
	final SearchPanel owner;
	SearchFieldKeyAdapter(final SearchPanel searchPanel2) {
		this.owner = searchPanel2;
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		// Enter is detected by key char, and Tab by key code.
		if (e.getKeyChar() == '\n') {
			this.owner.searchFromInput();
		}
		else if (e.getKeyCode() == KeyEvent.VK_TAB) {
			this.owner.resultList.requestFocus();
			if (this.owner.resultList.getRowCount() > 0 && this.owner.resultList.getSelectedRow() < 0) {
				this.owner.resultList.changeSelection(0, 0, false, false);
			}
		}
	}
}
