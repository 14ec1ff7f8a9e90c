package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button handler; copies the fields into the entry and closes through confirm().
 */
class ConfirmAction2 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		owner.confirm();
	}

	final BookmarkDialog2 owner;

	ConfirmAction2(BookmarkDialog2 owner) {
		this.owner = owner;

	}
}
