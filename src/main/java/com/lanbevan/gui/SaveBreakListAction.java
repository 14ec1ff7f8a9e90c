/*
 * Action listener that lets the user pick a file and exports the breakpoint list to it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

class SaveBreakListAction implements java.awt.event.ActionListener {
	final BreakListPanel o$;

	SaveBreakListAction(BreakListPanel o) {
		o$ = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		o$.saveBreakList();
	}
}
