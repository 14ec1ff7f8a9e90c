/*
 * Routes an action event to the background color dialog's confirmAndClose, so that closing always
 * goes through its confirmation step.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentCloseListener implements ActionListener {

	final BackgroundColorDialog f;

	ParentCloseListener(BackgroundColorDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.confirmAndClose();
	}

}
