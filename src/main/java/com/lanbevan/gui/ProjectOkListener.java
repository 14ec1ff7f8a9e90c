/*
 * Handles the OK button of the project dialog by running accept, which stores the selection and
 * closes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectOkListener implements ActionListener {

	final ProjectSelectDialog f;

	ProjectOkListener(ProjectSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.accept();
	}
}
