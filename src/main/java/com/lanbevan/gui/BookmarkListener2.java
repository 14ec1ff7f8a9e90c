package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A menu action that bookmarks every frame selected in the stack list.
 */
class BookmarkListener2 implements ActionListener {
	final StackPanel owner;

	BookmarkListener2(StackPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		owner.addBookmarksFromSelection();
	}
}
