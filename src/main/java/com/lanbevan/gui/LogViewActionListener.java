/*
 * Button action that reapplies the toolbar's shared SearchScope, to the embedded view when the
 * flag is set and to the whole log store otherwise.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewActionListener implements ActionListener {

	/**
	 * Fixed at construction; true when the toolbar hosts an embedded log view.
	 */
	boolean embedded;
	LogcatToolBar page = null;

	LogViewActionListener(LogcatToolBar page, boolean embedded) {
		this.page = page;
		this.embedded = embedded;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.embedded) {
			this.page.logView.applyFilter(this.page.viewSettings);
		} else {
			this.page.logModel.applyFilter(this.page.viewSettings);
		}
	}
}
