/*
 * Reloads the owning panel's rows when fired; TracePanel hands it to modifyTrace when editing one
 * single-trace row.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadOnLoadListener implements ActionListener {

	final TracePanel owner;

	ReloadOnLoadListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.reloadRows();
	}
}
