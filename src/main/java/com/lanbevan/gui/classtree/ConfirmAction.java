/*
 * Forwards the OK button to confirmSelection, which records the chosen methods and closes the
 * dialog, or asks for a row first.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmAction implements ActionListener {
	final MethodSelectDialog dialog;
	ConfirmAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		dialog.confirmSelection();
	}
}
