/*
 * Action listener that reveals the list panel's hidden search bar and focuses its text field.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;

class SearchBarAction implements java.awt.event.ActionListener {
	final BreakListPanel o$;

	SearchBarAction(BreakListPanel o) {
		o$ = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		o$.searchBar.setVisible(true);
		o$.searchField.requestFocus();
	}
}
