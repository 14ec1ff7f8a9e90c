/*
 * Responds to any action by calling acceptAndNotify with false on the owning LogViewDialog, while
 * ShowAction passes true.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		owner.acceptAndNotify(false);
	}

	final LogViewDialog owner;

	HideAction(LogViewDialog owner) {
		this.owner = owner;
	}
}
