/*
 * Action handler that asks its breakpoint dialog to insert the items currently selected, by
 * calling insertSelectedItems.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditListener implements ActionListener {
	final BreakpointDialog owner;

	EditListener(com.lanbevan.gui.BreakpointDialog breakpointDialog) {
		owner = breakpointDialog;
	}

	public void actionPerformed(ActionEvent evt) {
		owner.insertSelectedItems();
	}
}
