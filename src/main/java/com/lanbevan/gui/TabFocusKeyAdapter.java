/*
 * Wraps another key listener. Each key press goes to the delegate first, and Tab also moves focus
 * to the result list, selecting its first row when the list has rows and none is selected.
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TabFocusKeyAdapter extends KeyAdapter {

	final RemoteCodeSearchPanel owner;

	final KeyListener delegate;

	TabFocusKeyAdapter(RemoteCodeSearchPanel remotecodesearchpanel, KeyListener keylistener) {
		super();
		owner = remotecodesearchpanel;
		delegate = keylistener;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		delegate.keyPressed(e);
		
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
			
			owner.resultList.requestFocus();
			// Example: with 5 rows and no selection, row 0 becomes selected; an existing selection
			// is left alone.
			if (owner.resultList.getRowCount() > 0 && owner.resultList.getSelectedRow() < 0)
			{
				owner.resultList.changeSelection(0, 0, false, false);
			}
		}
		super.keyPressed(e);
	}
}
