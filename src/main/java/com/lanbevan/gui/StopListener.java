/*
 * Action listener that calls stop on the shared GUI instance whenever its action fires, ignoring
 * the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {

	final MenuBarPanel menu;

	StopListener(MenuBarPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GUI.instance.stop();
	}
}
