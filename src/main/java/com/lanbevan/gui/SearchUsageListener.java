/*
 * Opens SearchWindow in mode 1 on the editor's selected text, also passing the current file and
 * line; the false flag is passed unchanged.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same call as SearchDefineListener, but passes 1 instead of 2.
 */
class SearchUsageListener implements ActionListener {

	final MenuBarPanel menu;

	SearchUsageListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SearchWindow.showSearch(GUI.getSelectedText(false), false, 1, GUI.getCurrentFile(), GUI.getCurrentLine());
	}
}
