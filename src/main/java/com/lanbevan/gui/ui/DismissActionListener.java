/*
 * Action that calls the dialog's cancel method, like CloseActionListener does.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissActionListener implements ActionListener {
	SelectDialog panel;

	DismissActionListener(SelectDialog c) {
		this.panel = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.cancel();
	}

}
