/*
 * Action handler that empties its breakpoint dialog's script editor and leaves every other setting
 * of the dialog unchanged.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTextListener implements ActionListener {
	final BreakpointDialog owner;

	ClearTextListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.scriptEditor.setText("");
	}
}
