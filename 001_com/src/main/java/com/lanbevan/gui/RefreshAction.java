package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {

	final MainMenuBar menu;

	RefreshAction(MainMenuBar menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only closes the menu bar's current session; nothing is reloaded here.
		menu.closeCurrentSession();
	}

}
