/*
 * Window listener that turns a close request on the window into a call to the LogViewDialog's
 * cancel.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LogViewDialogCloseAdapter extends WindowAdapter {

	LogViewDialogCloseAdapter(LogViewDialog owner) {
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e) {
		owner.cancel();
	}

	final LogViewDialog owner;
}
