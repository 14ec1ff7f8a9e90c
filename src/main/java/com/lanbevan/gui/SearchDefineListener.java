/*
 * Menu action that calls SearchWindow.showSearch on the selected text, passing the current file
 * and line of the active view.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchDefineListener implements ActionListener {

	final MenuBarPanel menu;

	SearchDefineListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SearchWindow.showSearch(GUI.getSelectedText(false), false, 2, GUI.getCurrentFile(), GUI.getCurrentLine());
	}
}
