/*
 * Closes the bookmark dialog, then asks its listener to delete, sending an event whose source is
 * the bookmark and whose command is "delete".
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteListener implements ActionListener {
	final BookMarkDialog owner;

	DeleteListener(com.lanbevan.gui.BookMarkDialog bookMarkDialog) {
		owner = bookMarkDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.dispose();
		owner.listener.actionPerformed(new ActionEvent(owner.bookMark, 0,
				"delete"));
	}
}
