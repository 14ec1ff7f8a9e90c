/*
 * Handles the new-project button by setting newRequested and disposing. selectProject then opens
 * the project dialog after the modal call returns.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectNewListener implements ActionListener {

	final ProjectSelectDialog f;

	ProjectNewListener(ProjectSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.newRequested = true;
		f.dispose();
	}

}
