/*
 * Sends the dialog's window-close request to AccountDialog.cancel, so closing the frame acts
 * exactly like Cancel.
 */
package com.lanbevan.gui.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowCloseListener extends WindowAdapter {
	final AccountDialog dialog;

	DialogWindowCloseListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
