/*
 * Copies a check-box item into the darkMode setting and then calls GUI.applySettings, writing the
 * value before the apply call.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ShowWhitespaceListener implements ActionListener {

	final MenuBarPanel menu;
	final JCheckBoxMenuItem item;

	ShowWhitespaceListener(MenuBarPanel menu, JCheckBoxMenuItem item) {
		this.menu = menu;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Settings.getInstance().darkMode = item.isSelected();
		GUI.applySettings();
	}
}
