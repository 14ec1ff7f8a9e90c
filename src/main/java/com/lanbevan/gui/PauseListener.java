/*
 * Action listener that passes each action event on to pause of the menu panel it holds.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PauseListener implements ActionListener {

	final MenuBarPanel menu;

	PauseListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.pause();
	}
}
