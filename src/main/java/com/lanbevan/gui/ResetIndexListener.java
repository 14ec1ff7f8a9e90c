/*
 * Calls the console panel's runScript with -1 when the action fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetIndexListener implements ActionListener {
	final DebugConsolePanel panel;

	ResetIndexListener(DebugConsolePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		this.panel.runScript(-1);
	}
}
