/*
 * Responds to any action by calling acceptAndClose with true on the owning LogViewDialog, whatever
 * the event contains.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateEnabledAction implements ActionListener {

	UpdateEnabledAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.acceptAndClose(true);
	}

	final LogViewDialog owner;
}
