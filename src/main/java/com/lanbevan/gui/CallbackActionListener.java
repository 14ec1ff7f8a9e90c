/*
 * Action listener that forwards every action event to the about dialog's onCancel, so the bound
 * control works like cancelling the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallbackActionListener implements ActionListener {
	final AboutDialog callback;

	CallbackActionListener(AboutDialog callback) {
		this.callback = callback;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		callback.onCancel();
	}
}
