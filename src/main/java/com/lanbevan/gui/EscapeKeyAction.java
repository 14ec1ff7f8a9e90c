/*
 * Called when Escape is pressed inside ColorEntryDialog, and closes it through cancel without
 * confirming any edits.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeKeyAction implements ActionListener {

	EscapeKeyAction(ColorEntryDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.cancel();
	}

	final ColorEntryDialog owner;
}
