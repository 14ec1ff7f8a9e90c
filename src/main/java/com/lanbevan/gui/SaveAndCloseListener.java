/*
 * Toggles the dialog's none mode, then refreshes its script controls so that they reflect the mode
 * just set.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndCloseListener implements ActionListener {
	final BreakpointDialog owner;

	SaveAndCloseListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.toggleNoneMode();
		owner.updateScriptControls();
	}
}
