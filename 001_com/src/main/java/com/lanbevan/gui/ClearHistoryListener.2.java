package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the menu action to GUI.instance.clearHistory(); the menu reference goes unused.
 */
class ClearHistoryListener implements ActionListener {

	final MenuBarPanel menu;

	ClearHistoryListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.instance.clearHistory();
	}
}
