/*
 * Action listener that deletes the list panel's selected breakpoints when fired.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

class DeleteBreakAction implements java.awt.event.ActionListener {
	final BreakListPanel o$;

	DeleteBreakAction(BreakListPanel o) {
		o$ = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		o$.deleteSelected();
	}
}
