/*
 * Action handler that holds one breakpoint dialog and, on each event, simply calls that dialog's
 * onCancel.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
	final BreakpointDialog owner;

	ApplyListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.onCancel();
	}
}
