/*
 * Treats the window close button as a cancel, since the pid dialog itself does nothing on close.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PidDialogWindowListener extends WindowAdapter {

	final PidSelectDialog f;

	PidDialogWindowListener(PidSelectDialog dlg) {
		f = dlg;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		f.cancel();
	}

}
