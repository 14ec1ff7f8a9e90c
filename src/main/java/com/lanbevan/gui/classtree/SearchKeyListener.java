/*
 * Runs the dialog's search when Enter is pressed in the search field, then passes the event on to
 * the adapter.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyListener extends KeyAdapter {
	final MethodSelectDialog dialog;
	SearchKeyListener(MethodSelectDialog dialog) {
		this.dialog = dialog;
	}
	public void keyPressed(KeyEvent evt) {
		if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
			dialog.performSearch();
		}
		super.keyPressed(evt);
	}
}
