/*
 * Handles the OK button of the pid dialog. It runs confirm, which stores the checked pids with
 * allowSelects false and closes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidSelectConfirmListener implements ActionListener {

	final PidSelectDialog f;

	PidSelectConfirmListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.confirm();
	}
}
