package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the search over all open editors through SearchMenus, passing false for both flags; used
 * by the Edit menu and the editor tab menu.
 */
class SearchOpenedFilesListener implements ActionListener {

	final MenuBarPanel menu;
	final EditorTabMenuContributor builder;

	SearchOpenedFilesListener(MenuBarPanel menu) {
		this.menu = menu;
		this.builder = null;
	}

	SearchOpenedFilesListener(EditorTabMenuContributor builder) {
		this.menu = null;
		this.builder = builder;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SearchMenus.openSearch(false, false);
	}
}
