/*
 * Exposes an ArrayList as a Swing ListModel whose size and elements are read from the list it was
 * given each time they are asked for, so later changes to that list show on the next read.
 */
package com.lanbevan.gui.ui;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

class ArrayListListModel implements ListModel {
	ArrayList items = null;
	final SearchDialog panel;
	
	ArrayListListModel(SearchDialog panel, ArrayList list) { this.panel = panel; items = list; }
	public int getSize() {
		return items.size();
	}
    public Object getElementAt(int index) {
    	return items.get(index);
    }
    
    public void addListDataListener(ListDataListener l) {
    	
    }
    public void removeListDataListener(ListDataListener l) {
    	
    }
};
