/*
 * Button action that sets its RemoteCodeSearchPanel to mode 3, sets the search button text from
 * getModeTitle, then runs quoteAndSearch.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllSearchListener implements ActionListener {

	AllSearchListener(RemoteCodeSearchPanel p) {
		this.owner = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.searchMode = 3;
		owner.searchButton.setText(owner.getModeTitle());
		this.owner.quoteAndSearch();
	}
	
	final RemoteCodeSearchPanel owner;
}
