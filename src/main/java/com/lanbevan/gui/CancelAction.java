/*
 * Forwards any action event to the owning LogViewDialog's cancel method and ignores the event's
 * contents.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener {

	CancelAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.cancel();
	}

	final LogViewDialog owner;
}
