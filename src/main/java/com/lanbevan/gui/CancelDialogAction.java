/*
 * Routes each action event to the owning ColorEntryDialog's cancel method; the listener holds no
 * state besides that owner.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button handler; closes without confirming.
 */
class CancelDialogAction implements ActionListener {

	CancelDialogAction(ColorEntryDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The event itself is not read, so any source or command triggers cancel.
		owner.cancel();
	}

	final ColorEntryDialog owner;
}
