package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a remote search for the selected text, with the current file and line.
 */
class OpenRemoteListener implements ActionListener {

	final MenuBarPanel menu;

	OpenRemoteListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TextInfoDialog.openRemoteSearch(GUI.getSelectedText(true), GUI.getCurrentFile(), GUI.getCurrentLine());
	}
}
