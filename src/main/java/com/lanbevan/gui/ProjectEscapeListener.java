/*
 * Bound to Escape on the project dialog panel; it cancels, so the dialog closes without choosing a
 * project.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectEscapeListener implements ActionListener {

	final ProjectSelectDialog f;

	ProjectEscapeListener(ProjectSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		f.cancel();
	}
}
