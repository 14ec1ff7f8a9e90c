/*
 * Action listener that lets the user pick a breakpoint list file and imports it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

class LoadBreakListAction implements java.awt.event.ActionListener {
	final BreakListPanel o$;

	LoadBreakListAction(BreakListPanel o) {
		o$ = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		o$.loadBreakList();
	}
}
