/*
 * Fires when the five-second tip timer expires: clears the search text and node, then closes the
 * popup and notifies listeners.
 */
package com.lanbevan.gui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TipTimerListener implements ActionListener {
	final SearchTree tree;
	
	protected TipTimerListener(SearchTree tree) {
		this.tree = tree;
	}
	
    public void actionPerformed(ActionEvent e) {
    	tree.mCurrentSearch = "";
		tree.mCurrentSearchNode = null;
		
		tree.hideTipWindow(true);
		
    }
}
