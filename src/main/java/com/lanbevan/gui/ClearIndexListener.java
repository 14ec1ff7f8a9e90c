/*
 * On action, clears the breakpoint's index to -1 before calling onOk, so onOk sees the breakpoint
 * without an index.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearIndexListener implements ActionListener {
	final BreakpointDialog owner;

	ClearIndexListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.breakInfo.mIndex = -1;
		owner.onOk();
	}
}
