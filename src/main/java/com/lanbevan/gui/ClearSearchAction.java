/*
 * Action listener that, when fired, hides the search view through the shared GUI instance.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSearchAction implements ActionListener {

	final MenuBarPanel menu;

	ClearSearchAction(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.instance.showSearch(false);
	}

}
