/*
 * Menu action that opens the remote search window, filled in from the GUI's selected text, current
 * file and current line.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuRemoteSearchListener implements ActionListener {

	final MenuBarPanel menu;

	MenuRemoteSearchListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RemoteSearchFrame.openRemoteSearch(GUI.getSelectedText(true), GUI.getCurrentFile(), GUI.getCurrentLine());
	}
}
