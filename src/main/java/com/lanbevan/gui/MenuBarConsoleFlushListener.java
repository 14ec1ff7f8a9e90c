/*
 * Menu action that calls the global GUI.refresh, whichever menu bar panel created it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuBarConsoleFlushListener implements ActionListener {

	final MenuBarPanel menu;

	MenuBarConsoleFlushListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.refresh();
	}
}
