/*
 * Empties the filter field and applies an empty filter to the query, so the result tree and list
 * are refreshed with it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPanelFilterClearListener implements ActionListener
{
	final SearchPanel window;
	SearchPanelFilterClearListener(final SearchPanel window2) {
		this.window = window2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.window.filterField.setText("");
		this.window.query.applyFilterAndNotify("", this.window.resultTree, this.window.resultList);
	}
}
