/*
 * Turns the window close button into a cancel, since the project dialog itself does nothing on
 * close.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProjectWindowListener extends WindowAdapter {

	final ProjectSelectDialog f;

	ProjectWindowListener(ProjectSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		f.cancel();
	}
}
