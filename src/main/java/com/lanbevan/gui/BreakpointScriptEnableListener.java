/*
 * Attached to the script checkbox in BreakpointDialog.buildUi, so toggling it enables or disables
 * the simple-script box, the menu button and script editing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs updateScriptControls on the dialog for each action.
 */
class BreakpointScriptEnableListener implements ActionListener {
	final BreakpointDialog owner;

	BreakpointScriptEnableListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.updateScriptControls();
	}
}
