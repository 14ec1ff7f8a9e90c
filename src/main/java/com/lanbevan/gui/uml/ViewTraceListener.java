/*
 * Opens the UML trace window when its context-menu item fires, ignoring the event's details.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewTraceListener implements ActionListener {

	final TracePanel owner;

	ViewTraceListener(final TracePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		UmlTraceManager.getInstance().openUmlWindow(true);
	}
}
