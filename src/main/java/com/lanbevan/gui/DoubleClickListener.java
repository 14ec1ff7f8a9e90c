/*
 * Mouse listener that confirms the search dialog's selection when a click event reports exactly
 * two clicks.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
	final SearchDialog owner;

	DoubleClickListener(SearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A third rapid click reports a count of 3, so it does not confirm a second time.
		if (e.getClickCount() == 2) {
			this.owner.confirm();
		}
	}
}
