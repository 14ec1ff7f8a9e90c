/*
 * Action handler that pastes clipboard content into its bookmark dialog's code area, using the
 * text component's own paste.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteListener implements ActionListener {
	final BookMarkDialog owner;

	PasteListener(com.lanbevan.gui.BookMarkDialog bookMarkDialog) {
		owner = bookMarkDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.codeArea.paste();
	}
}
