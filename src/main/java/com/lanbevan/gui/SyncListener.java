/*
 * Action handler that makes its breakpoint dialog recompute its field states by calling
 * updateFieldStates on each event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncListener implements ActionListener {
	final BreakpointDialog owner;

	SyncListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.updateFieldStates();
	}
}
