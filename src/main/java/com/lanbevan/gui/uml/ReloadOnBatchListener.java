/*
 * Reloads the owning panel's rows when fired; TracePanel hands it to modifyTraces after editing
 * several selected rows.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadOnBatchListener implements ActionListener {

	final TracePanel owner;

	ReloadOnBatchListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.reloadRows();
	}
}
