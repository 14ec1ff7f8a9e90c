/*
 * Runs the owning panel's edit of its selected rows when the context-menu edit item fires.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditSelectedListener implements ActionListener {

	final TracePanel owner;

	EditSelectedListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.editSelectedRow();
	}
}
