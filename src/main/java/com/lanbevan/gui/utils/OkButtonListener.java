/*
 * Forwards an OK click, or Enter on the default button, to AccountDialog.confirm, which stores the
 * user and password.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
	final AccountDialog dialog;

	OkButtonListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.confirm();
	}
}
