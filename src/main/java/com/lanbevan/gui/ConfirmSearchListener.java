package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmSearchListener implements ActionListener {
	ConfirmSearchListener(RemoteCodeSearchPanel p) {
		this.owner = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Searches the typed text in the local project instead of on the server.
		this.owner.startLocalSearch(owner.findCombo.getEditor().getItem().toString().trim());
	}

	final RemoteCodeSearchPanel owner;
}
