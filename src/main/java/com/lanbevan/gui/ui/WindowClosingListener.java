/*
 * Calls the dialog's cancel method when the window is being closed, as the close and dismiss
 * buttons do.
 */
package com.lanbevan.gui.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingListener extends WindowAdapter {
	SelectDialog panel;

	WindowClosingListener(SelectDialog c) {
		this.panel = c;
	}	

	@Override
	public void windowClosing(WindowEvent e) {
		panel.cancel();
	}

}
