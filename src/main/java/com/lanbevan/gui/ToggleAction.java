/*
 * Action listener that, when fired, turns debugging off on the menu bar panel it was given.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleAction implements ActionListener {

	final MenuBarPanel menu;

	ToggleAction(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.setDebugging(false);
	}

}
