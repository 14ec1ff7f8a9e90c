/*
 * Action handler that recomputes the breakpoint dialog's field states, doing exactly what
 * SyncListener does.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateListener implements ActionListener {
	final BreakpointDialog owner;

	UpdateListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.updateFieldStates();
	}
}
