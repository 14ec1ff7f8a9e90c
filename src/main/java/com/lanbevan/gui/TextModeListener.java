package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextModeListener implements ActionListener {
	TextModeListener(RemoteCodeSearchPanel p) {
		this.owner = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Mode 4 searches where a value is set ("name ="), through appendEqualsAndSearch.
		owner.searchMode = 4;
		owner.searchButton.setText(owner.getModeTitle());
		this.owner.appendEqualsAndSearch();
	}

	final RemoteCodeSearchPanel owner;
}
