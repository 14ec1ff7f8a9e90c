/*
 * Lets several components share one listener, with each one choosing what LogViewDialog loads
 * through its own action command string.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the source's action command to LogViewDialog.loadFilter.
 */
class ExecuteCommandAction implements ActionListener {

	ExecuteCommandAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Events whose source supplies no action command are ignored instead of passing null on to
		// loadFilter.
		if (command != null)
			owner.loadFilter(command);
	}

	final LogViewDialog owner;
}
