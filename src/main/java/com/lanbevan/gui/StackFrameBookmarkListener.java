/*
 * Action listener that passes every action on its source to the owning StackPanel's
 * addBookmarksFromSelection, ignoring the event itself.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StackFrameBookmarkListener implements ActionListener {
	final StackPanel owner;

	StackFrameBookmarkListener(StackPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		owner.addBookmarksFromSelection();
	}
}
