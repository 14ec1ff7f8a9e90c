/*
 * Turns the window's close box into a cancel, since the dialog itself is set to do nothing on
 * close.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final MethodSelectDialog dialog;
	WindowCloseListener(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void windowClosing(WindowEvent arg0) {
		dialog.cancel();
	}
}
