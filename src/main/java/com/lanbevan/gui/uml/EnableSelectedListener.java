/*
 * Enables the selected rows from the context menu, raising the activation count of each trace
 * config whose row changes.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableSelectedListener implements ActionListener {

	final TracePanel owner;

	EnableSelectedListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.setSelectedEnabled(true);
	}
}
