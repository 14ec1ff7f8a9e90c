/*
 * Handles keys in the filter field. Enter records the text under HISTORY_KEY and applies it as a
 * filter to the result tree and list. Tab moves focus to the result list and selects its first row
 * when rows exist but none is selected.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchFieldEnterKeyAdapter extends KeyAdapter
{
	final SearchPanel window;
	SearchFieldEnterKeyAdapter(final SearchPanel window2) {
		this.window = window2;
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			final String t = this.window.filterField.getText();
			AppSettings.putValue(SearchPanel.HISTORY_KEY, t);
			if (t != null) {
				this.window.query.applyFilterAndNotify(t, this.window.resultTree, this.window.resultList);
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_TAB) {
			this.window.resultList.requestFocus();
			if (this.window.resultList.getRowCount() > 0 && this.window.resultList.getSelectedRow() < 0) {
				this.window.resultList.getSelectionModel().setSelectionInterval(0, 0);
			}
		}
	}
}
