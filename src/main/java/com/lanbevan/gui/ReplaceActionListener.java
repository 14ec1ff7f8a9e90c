/*
 * Forwards an action event to the owning SearchPanel's fillPathFromFolder and holds no state of
 * its own.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceActionListener implements ActionListener
{
	final SearchPanel owner;
	ReplaceActionListener(final SearchPanel searchPanel2) {
		this.owner = searchPanel2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.fillPathFromFolder();
	}
}
