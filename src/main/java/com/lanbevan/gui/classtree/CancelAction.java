/*
 * Forwards the Cancel button's action to the dialog's cancel, which disposes it without recording
 * a selection.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener {
	final MethodSelectDialog dialog;
	CancelAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.cancel();
	}
}
