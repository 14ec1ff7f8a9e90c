/*
 * Shows the console through GUI.showConsole; the stored panel is not used.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowActionListener implements ActionListener {
	final DebugConsolePanel panel;

	ShowActionListener(DebugConsolePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		GUI.showConsole();
	}
}
