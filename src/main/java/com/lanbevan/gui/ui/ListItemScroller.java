/*
 * Selects the named item in the search dialog's result list and scrolls the viewport to it; it
 * does nothing when no list is loaded or the name is not in it.
 */
package com.lanbevan.gui.ui;

import java.awt.Point;

class ListItemScroller implements Runnable {
	final String itemName;
	final SearchDialog panel;
	
	ListItemScroller(SearchDialog panel, String item) { this.panel = panel; itemName = item; }
	
    public void run() {
	  if (panel.lastList == null) return;
	  int index = panel.lastList.indexOf(itemName);
	  if (index < 0) return;
	  
	  panel.resultList.setSelectedIndex(index);
	  Point p = panel.resultList.indexToLocation(index);
	  panel.listScrollPane.getViewport().setViewPosition(p);
    }
};
