/*
 * Tells the console panel to run its batch when the action fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final DebugConsolePanel panel;

	RefreshActionListener(DebugConsolePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		this.panel.runBatch();
	}
}
