/*
 * Button action that puts its RemoteCodeSearchPanel in mode 2, sets the search button text from
 * getModeTitle and runs a definition-type search.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefSearchListener implements ActionListener {

	DefSearchListener(RemoteCodeSearchPanel p) {
		this.owner = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.searchMode = 2;
		owner.searchButton.setText(owner.getModeTitle());
		this.owner.doSearch(RemoteSearchItem.SEARCH_TYPE_DEF);
	}

	final RemoteCodeSearchPanel owner;
}
