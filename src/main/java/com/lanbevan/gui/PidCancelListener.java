/*
 * Handles the pid dialog's cancel button by disposing the dialog without touching the confirmed
 * flag.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidCancelListener implements ActionListener {

	final PidSelectDialog f;

	PidCancelListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.cancel();
	}

}
