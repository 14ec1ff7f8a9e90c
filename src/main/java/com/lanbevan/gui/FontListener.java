/*
 * Menu action that opens the settings dialog on its second tab (index 1), whatever the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontListener implements ActionListener {

	final MenuBarPanel menu;

	FontListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SettingsDialog.showAtTab(1);
	}
}
