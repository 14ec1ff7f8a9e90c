/*
 * Removes a tree's registry entry when its window closes. windowClosed repeats the removal, so
 * either event is enough, and a second removal finds nothing to remove.
 */
package com.lanbevan.gui.tree;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TreeWindowListener extends WindowAdapter {
	final SearchTree tree;
	
	TreeWindowListener(SearchTree tree) 
	{
		super();
		
		this.tree = tree;
	}
	
	public void windowClosing(WindowEvent e) {
		SearchTree.mColorTreeMap.remove(tree.hashCode());
    }
    public void windowClosed(WindowEvent e) {
    	windowClosing(e);
    }
}
