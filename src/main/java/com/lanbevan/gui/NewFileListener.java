/*
 * Menu action that closes the current session through the owning menu bar panel.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFileListener implements ActionListener {

	final MenuBarPanel menu;

	NewFileListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.closeCurrentSession();
	}

}
