/*
 * Disposes the dialog's window, then reports the breakpoint to the result listener, when one is
 * set, with false as the outcome flag.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	final BreakpointDialog owner;

	CloseListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.owner.dispose();
		if (owner.listener != null)
			owner.listener.onResult(owner.breakInfo, false);
	}
}
