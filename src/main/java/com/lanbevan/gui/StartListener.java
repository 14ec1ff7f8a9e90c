/*
 * Action listener that calls start on the shared GUI instance whenever its action fires, ignoring
 * the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener {

	final MenuBarPanel menu;

	StartListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.instance.start();
	}
}
