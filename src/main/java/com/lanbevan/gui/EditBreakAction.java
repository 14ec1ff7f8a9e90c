/*
 * Action listener that starts editing the list panel's single selected breakpoint when fired.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

class EditBreakAction implements java.awt.event.ActionListener {
	final BreakListPanel o$;

	EditBreakAction(BreakListPanel o) {
		o$ = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		o$.editSelected();
	}
}
