package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls openEditorForContent with both arguments null.
 */
class ShowHelpListener implements ActionListener {

	final MenuBarPanel menu;

	ShowHelpListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileUtils.openEditorForContent(null, null);
	}
}
