package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs updateScriptControls on the dialog for each action.
 */
class ResetListener2 implements ActionListener {
	final BreakpointDialog owner;

	ResetListener2(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.updateScriptControls();
	}
}
