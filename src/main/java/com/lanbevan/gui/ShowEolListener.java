/*
 * Copies a check-box item into the startMinimized setting and then calls GUI.applyWindowSettings,
 * writing the setting before the apply call.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ShowEolListener implements ActionListener {

	final MenuBarPanel menu;
	final JCheckBoxMenuItem item;

	ShowEolListener(MenuBarPanel menu, JCheckBoxMenuItem item) {
		this.menu = menu;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Settings.getInstance().startMinimized = item.isSelected();
		GUI.applyWindowSettings();
	}
}
