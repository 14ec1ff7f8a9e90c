/*
 * Action listener that calls the static GUI.closeSettings for each action event and ignores the
 * event itself.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseSettingsListener implements ActionListener {

	final MenuBarPanel menu;

	CloseSettingsListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.closeSettings();
	}
}
