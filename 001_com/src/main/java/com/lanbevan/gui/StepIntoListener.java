package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same call as StepOverListener, but passes 1 instead of 2.
 */
class StepIntoListener implements ActionListener {

	final MenuBarPanel menu;

	StepIntoListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SearchWindow.showSearch(GUI.getSelectedText(false), false, 1, GUI.getCurrentFile(), GUI.getCurrentLine());
	}
}
