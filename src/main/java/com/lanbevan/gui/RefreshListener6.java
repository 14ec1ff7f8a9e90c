package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that calls GUI.refresh(); it never reads the stored menu.
 */
class RefreshListener6 implements ActionListener {

	final MenuBarPanel menu;

	RefreshListener6(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.refresh();
	}
}
