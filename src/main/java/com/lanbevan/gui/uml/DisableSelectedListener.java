/*
 * Disables the selected rows from the context menu, lowering the activation count of each affected
 * trace config.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableSelectedListener implements ActionListener {

	final TracePanel owner;

	DisableSelectedListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.setSelectedEnabled(false);
	}
}
