/*
 * Action that calls the LogViewDialog's chooseSavedFilter each time it fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewDialogMoreFiltersListener implements ActionListener {

	LogViewDialogMoreFiltersListener(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.chooseSavedFilter();
	}

	final LogViewDialog owner;
}
