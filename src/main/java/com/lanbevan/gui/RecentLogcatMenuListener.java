/*
 * Rebuilds the menu bar's recent logcat entries each time the menu opens, so the list shown is
 * current; deselect and cancel do nothing.
 */
package com.lanbevan.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class RecentLogcatMenuListener implements MenuListener {

	final MenuBarPanel menu;

	RecentLogcatMenuListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void menuSelected(MenuEvent e) {
		menu.rebuildRecentLogcat();
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}

}
