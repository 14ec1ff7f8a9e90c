/*
 * Button action that puts its RemoteCodeSearchPanel in mode 1, sets the search button text from
 * getModeTitle and runs a symbol-type search.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolSearchListener implements ActionListener {

	SymbolSearchListener(RemoteCodeSearchPanel p) {
		this.owner = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.searchMode = 1;
		owner.searchButton.setText(owner.getModeTitle());
		this.owner.doSearch(RemoteSearchItem.SEARCH_TYPE_SYMBOL);
	}
	
	final RemoteCodeSearchPanel owner;
}
