/*
 * On mouse release, builds a fresh popup from the LogViewDialog's createMenu and shows it at the
 * top-left corner of the clicked component.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class LogViewDialogMenuButtonAdapter extends MouseAdapter {

	LogViewDialogMenuButtonAdapter(LogViewDialog owner) {
		this.owner = owner;
	}

	public void mouseReleased(MouseEvent e) {
		JPopupMenu popup = owner.createMenu();
		popup.show(e.getComponent(), 0, 0);
	}

	final LogViewDialog owner;
}
