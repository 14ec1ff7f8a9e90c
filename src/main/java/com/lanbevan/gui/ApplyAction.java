/*
 * Action listener that asks its BreakpointDialog to refresh its field states when fired.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

class ApplyAction implements java.awt.event.ActionListener {
	final BreakpointDialog o$;

	ApplyAction(BreakpointDialog o) {
		o$ = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		o$.updateFieldStates();
	}
}
