/*
 * Menu action that fetches the selected text, with the flag true, and passes it to
 * SearchWindow.showText.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchFilesListener implements ActionListener {

	final MenuBarPanel menu;

	SearchFilesListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		SearchWindow.showText(GUI.getSelectedText(true));
	}
}
