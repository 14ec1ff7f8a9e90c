/*
 * Menu action that moves the active editor to its next breakpoint.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextBookmarkListener implements ActionListener {

	final MenuBarPanel menu;

	NextBookmarkListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// While the GUI guard reports busy, the click is ignored.
		if (GUI.instance.guard.isBusy()) {
			return;
		}

		// With no active editor, nothing happens.
		if (GUI.getActiveEditor() != null) {
			GUI.getActiveEditor().goToNextBreakpoint();
		}
	}
}
