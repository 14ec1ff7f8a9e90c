/*
 * Menu action that asks the owning window to debug the selected pid; it keeps no state of its own.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DebugPidListener implements ActionListener {
	final LogTableMouseListener owner;
	DebugPidListener(LogTableMouseListener owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.owner.debugSelectedPid();
	}
}
