/*
 * Action listener that cancels its search dialog whenever the bound action fires, whatever the
 * event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
	final SearchDialog owner;

	CloseActionListener(SearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.cancel();
	}
}
