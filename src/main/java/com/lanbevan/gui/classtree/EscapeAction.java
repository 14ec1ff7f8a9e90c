/*
 * Bound to the Escape key on the dialog's content panel; it cancels, disposing the dialog the same
 * way Cancel does.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeAction implements ActionListener {
	final MethodSelectDialog dialog;
	EscapeAction(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.cancel();
	}

}
