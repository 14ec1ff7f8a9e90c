/*
 * Handles the allow button of the pid dialog. It exports the check states into the result, marks
 * it confirmed with allowSelects true, then disposes so the modal caller resumes.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PidAllowListener implements ActionListener {

	final PidSelectDialog f;

	PidAllowListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.ret.confirmed = true;
		f.model.exportChecked(f.ret.selections);
		f.ret.allowSelects = true;
		f.dispose();
	}

}
