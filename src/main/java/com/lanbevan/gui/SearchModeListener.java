package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The search button: searches in the panel's current mode (0 full text, 1 symbol, 2 definition,
 * 3 phrase, 4 set value), as the mode menu items do.
 */
class SearchModeListener implements ActionListener {
	SearchModeListener(RemoteCodeSearchPanel p) {
		this.owner = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		switch (owner.searchMode) {
		case 1:
			owner.doSearch(RemoteSearchItem.SEARCH_TYPE_SYMBOL);
			break;
		case 2:
			owner.doSearch(RemoteSearchItem.SEARCH_TYPE_DEF);
			break;
		case 3:
			owner.quoteAndSearch();
			break;
		case 4:
			owner.appendEqualsAndSearch();
			break;
		default:
			owner.doSearch(RemoteSearchItem.SEARCH_TYPE_DEFAULT);
			break;
		}
	}

	final RemoteCodeSearchPanel owner;
}
