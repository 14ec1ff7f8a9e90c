/*
 * Action listener that calls the static GUI.openSettings for each action event and ignores the
 * event itself.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSettingsListener implements ActionListener {

	final MenuBarPanel menu;

	OpenSettingsListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.openSettings();
	}
}
