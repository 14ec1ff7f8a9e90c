/*
 * Action listener that calls the static GUI.reloadConfig whenever its action fires; the event
 * object goes unread.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadConfigListener implements ActionListener {

	final MenuBarPanel menu;

	ReloadConfigListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.reloadConfig();
	}
}
