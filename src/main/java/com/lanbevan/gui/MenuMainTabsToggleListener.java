/*
 * Menu action that calls the global GUI.toggleView each time it fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuMainTabsToggleListener implements ActionListener {

	final MenuBarPanel menu;

	MenuMainTabsToggleListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.toggleView();
	}
}
