/*
 * Starts a default-type search when Enter is pressed in the field this listener is attached to.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchItem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchOnEnterKeyListener extends KeyAdapter {
	
	final RemoteCodeSearchPanel owner;

	SearchOnEnterKeyListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
    public void keyPressed(KeyEvent e) {
		
		char v = e.getKeyChar();
		
		// The key char is tested, not the key code; AWT reports Enter's char as '\n'.
		if (v == '\n') {
			owner.doSearch(RemoteSearchItem.SEARCH_TYPE_DEFAULT);
		}
    }

}
