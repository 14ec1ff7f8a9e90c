/*
 * Action listener that passes each action event on to goBackInHistory of the menu panel it was
 * built with.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinueListener implements ActionListener {

	final MenuBarPanel menu;

	ContinueListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.goBackInHistory();
	}
}
