/*
 * Action handler that copies the current selection of its bookmark dialog's code area, using the
 * text component's own copy.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyListener implements ActionListener {
	final BookMarkDialog owner;

	CopyListener(com.lanbevan.gui.BookMarkDialog bookMarkDialog) {
		owner = bookMarkDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.codeArea.copy();
	}
}
