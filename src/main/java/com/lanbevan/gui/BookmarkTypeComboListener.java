/*
 * Calls the bookmark dialog's updateVisibility on each action event this listener receives.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkTypeComboListener implements ActionListener {
	final BookMarkDialog owner;

	BookmarkTypeComboListener(com.lanbevan.gui.BookMarkDialog bookMarkDialog) {
		owner = bookMarkDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.updateVisibility();
	}
}
