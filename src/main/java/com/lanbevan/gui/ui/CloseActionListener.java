/*
 * Button action that calls the dialog's cancel method, the same call the dismiss and
 * window-closing listeners make.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
	SelectDialog panel;

	CloseActionListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		panel.cancel();
	}
}
