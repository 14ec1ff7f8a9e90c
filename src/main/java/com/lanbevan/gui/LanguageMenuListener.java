/*
 * Handles a language menu choice whose action command names the language. A new choice is saved to
 * the settings, the user is told to restart, and the menu is refreshed.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;

import com.lanbevan.gui.ui.OptionDialogs;

final class LanguageMenuListener implements ActionListener {
	final JMenu menu;

	LanguageMenuListener(JMenu menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The comparison ignores case. For example, choosing "EN" while the setting is "en" saves
		// nothing and shows no dialog.
		if (AppSettings.lang.compareToIgnoreCase(e.getActionCommand()) != 0) {
			AppSettings.lang = e.getActionCommand();
			AppSettings.saveConfig();
			OptionDialogs.showInfoDialog(
					(Component) null,
					GUI.getString("str_msg_restart_application_for_language"));
			GUI.refreshLanguageMenu(this.menu);
		}
	}
}
