/*
 * Action listener bound to a logcat store; the event it receives is ignored.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptProgressStopListener implements ActionListener {
	final LogCatStore owner;


	ScriptProgressStopListener(final LogCatStore pOwner) {
		owner = pOwner;
	}

	public void actionPerformed(final ActionEvent e) {}
}
