package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the search through SearchMenus, passing false for both flags.
 */
class ResetListener4 implements ActionListener {

	final MenuBarPanel menu;

	ResetListener4(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SearchMenus.openSearch(false, false);
	}
}
