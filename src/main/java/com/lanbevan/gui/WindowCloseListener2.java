package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener2 extends WindowAdapter {
	final SearchDialog owner;

	WindowCloseListener2(SearchDialog owner) {
		this.owner = owner;
	}

	/**
	 * Closing the window cancels the dialog.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		this.owner.cancel();
	}
}
