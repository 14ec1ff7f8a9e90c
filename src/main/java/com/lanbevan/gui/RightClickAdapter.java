/*
 * Asks the bookmark dialog to show its popup on a right-button press; every press then goes on to
 * MouseAdapter's empty handler.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class RightClickAdapter extends MouseAdapter {
	final BookMarkDialog owner;

	RightClickAdapter(com.lanbevan.gui.BookMarkDialog bookMarkDialog) {
		owner = bookMarkDialog;
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			owner.showPopupMenu(e);
		}
		super.mousePressed(e);
	}
}
