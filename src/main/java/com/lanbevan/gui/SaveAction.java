/*
 * Stores the owning dialog's current match text, query and selected order as a log view through
 * Settings.addLogView.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAction implements ActionListener {

	SaveAction(LogViewDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Settings.getInstance().addLogView(owner.matchField.getText(),
				owner.queryEditor.getText(), owner.orderCombo.getSelectedItem().toString(), owner);
	}

	final LogViewDialog owner;
}
