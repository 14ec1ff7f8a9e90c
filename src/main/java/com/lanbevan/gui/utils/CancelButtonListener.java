/*
 * Forwards a Cancel button click to AccountDialog.cancel, which disposes the dialog without
 * filling its result map.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
	final AccountDialog dialog;

	CancelButtonListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.cancel();
	}
}
