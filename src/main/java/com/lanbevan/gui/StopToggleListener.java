/*
 * Stops the owner's capture with stopCapture(false) when the action command is Stop, compared
 * ignoring case; other commands are ignored.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopToggleListener implements ActionListener {
	final LogCatStore owner;


	StopToggleListener(final LogCatStore pOwner) {
		owner = pOwner;
	}

	public void actionPerformed(final ActionEvent e) {
		if (e.getActionCommand().compareToIgnoreCase("Stop") == 0) {
			owner.stopCapture(false);
		}
	}
}
