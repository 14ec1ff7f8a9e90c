/*
 * Runs one search with the result limit lifted. The search-all button is disabled first, and
 * noLimit is true only while doClick runs the search button's listeners before it returns.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceAllActionListener implements ActionListener
{
	final SearchPanel owner;
	ReplaceAllActionListener(final SearchPanel searchPanel2) {
		this.owner = searchPanel2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.noLimit = true;
		this.owner.searchAllButton.setEnabled(false);
		this.owner.searchButton.doClick();
		this.owner.noLimit = false;
	}
}
