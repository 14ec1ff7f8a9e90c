/*
 * Shows or hides the breakpoint dialog's filter panel to match the check item it was built with,
 * read at the moment the action fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class WindowVisibilityListener implements ActionListener {
	final BreakpointDialog owner;

	WindowVisibilityListener(
			com.lanbevan.gui.BreakpointDialog breakpointDialog,
			JCheckBoxMenuItem visibilityItem) {
		owner = breakpointDialog;
		vItem = visibilityItem;
	}

	final JCheckBoxMenuItem vItem;

	public void actionPerformed(ActionEvent evt) {
		owner.breakFilterPanel.setVisible(vItem.isSelected());
	}
}
