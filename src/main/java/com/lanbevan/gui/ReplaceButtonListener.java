/*
 * Applies the panel's filter field text to the current query, which refreshes the result tree and
 * list. A null text leaves the results untouched.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceButtonListener implements ActionListener
{
	final SearchPanel window;
	ReplaceButtonListener(final SearchPanel window2) {
		this.window = window2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final String t = this.window.filterField.getText();
		if (t != null) {
			this.window.query.applyFilterAndNotify(t, this.window.resultTree, this.window.resultList);
		}
	}
}
