package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchSubmitListener implements ActionListener {
	SearchSubmitListener(RemoteCodeSearchPanel p) {
		this.owner = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The typed text is searched as a path: it moves to the path box and the server lists the
		// files whose path holds it.
		String text = owner.findCombo.getEditor().getItem().toString().trim();
		owner.setPathText(text);
		owner.findCombo.getEditor().setItem("");
		this.owner.doSearch(RemoteSearchItem.SEARCH_TYPE_DEFAULT);
	}

	final RemoteCodeSearchPanel owner;
}
