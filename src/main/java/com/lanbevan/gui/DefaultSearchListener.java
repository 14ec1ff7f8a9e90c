/*
 * Button action that puts its RemoteCodeSearchPanel back in mode 0, sets the search button text
 * from getModeTitle and runs a default-type search.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultSearchListener implements ActionListener {

	DefaultSearchListener(RemoteCodeSearchPanel p) {
		this.owner = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.searchMode = 0;
		owner.searchButton.setText(owner.getModeTitle());
		this.owner.doSearch(RemoteSearchItem.SEARCH_TYPE_DEFAULT);
	}
	
	final RemoteCodeSearchPanel owner;
}
