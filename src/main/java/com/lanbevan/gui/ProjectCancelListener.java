/*
 * Handles the cancel button of the project dialog, closing it without setting a selection or the
 * new-project flag.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectCancelListener implements ActionListener {

	final ProjectSelectDialog f;

	ProjectCancelListener(ProjectSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.cancel();
	}
}
