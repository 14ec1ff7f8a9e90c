/*
 * Responds to any action by calling acceptAndNotify with true on the owning LogViewDialog, while
 * HideAction passes false.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		owner.acceptAndNotify(true);
	}

	final LogViewDialog owner;

	ShowAction(LogViewDialog owner) {
		this.owner = owner;
	}
}
