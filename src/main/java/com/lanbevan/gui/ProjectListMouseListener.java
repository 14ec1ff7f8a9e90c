/*
 * Treats a double-click on the project list like the OK button, accepting the current selection.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ProjectListMouseListener extends MouseAdapter {

	final ProjectSelectDialog f;

	ProjectListMouseListener(ProjectSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			f.accept();
		}
	}
}
