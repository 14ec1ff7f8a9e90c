/*
 * Forwards any action event to the owning LogViewDialog's cancel method, which is the same target
 * CancelAction uses.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {

	CloseAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.cancel();
	}

	final LogViewDialog owner;
}
