/*
 * Handles the Escape key binding by calling AccountDialog.cancel, which disposes the dialog with
 * an empty result.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeKeyListener implements ActionListener {
	final AccountDialog dialog;

	EscapeKeyListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.cancel();
	}
}
