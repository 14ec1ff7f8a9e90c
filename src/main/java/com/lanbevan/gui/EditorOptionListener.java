/*
 * Opens the settings dialog at the tab with index 2; the menu reference it holds is never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorOptionListener implements ActionListener {

	final MenuBarPanel menu;

	EditorOptionListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SettingsDialog.showAtTab(2);
	}
}
