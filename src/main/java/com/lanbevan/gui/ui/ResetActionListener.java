/*
 * Action that calls the dialog's confirm method.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	SelectDialog panel;

	ResetActionListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.confirm();
	}

}
