/*
 * Sets the owner's loadCancelled flag when the action command equals Stop, ignoring case;
 * FileIndexBuilder checks that flag after each file.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopCommandListener implements ActionListener {
	final LogCatStore owner;


	StopCommandListener(final LogCatStore pOwner) {
		owner = pOwner;
	}

	public void actionPerformed(final ActionEvent e) {
		if (e.getActionCommand().compareToIgnoreCase("Stop") == 0) {
			owner.loadCancelled =true;
		}
	}
}
