package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Opens the break settings for a new break; an accepted one is added to the list.
 */
class BreakAtFrameListener implements ActionListener {
	final BreakListPanel panel;

	BreakAtFrameListener(BreakListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		BreakSettingDialog.showModalDialog(SwingUtilities.getWindowAncestor(panel), new BreakManager.BreakInfo(),
				new NewBreakCallback(), BreakpointDialog.MODE_NEW);
	}
}
