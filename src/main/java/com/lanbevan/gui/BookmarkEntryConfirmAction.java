/*
 * Forwards each action event to the owning colour entry dialog's confirm step; the event itself is
 * not read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkEntryConfirmAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		owner.confirm();
	}

	final ColorEntryDialog owner;

	BookmarkEntryConfirmAction(ColorEntryDialog owner) {
		this.owner = owner;

	}
}
