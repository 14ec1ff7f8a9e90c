/*
 * Bound to Escape on the pid dialog panel; it cancels, so the dialog is disposed without
 * confirming.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidEscapeListener implements ActionListener {

	final PidSelectDialog f;

	PidEscapeListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.cancel();
	}

}
