/*
 * Reloads the search dialog's results using whatever query text the dialog holds when this runs.
 */
package com.lanbevan.gui.ui;

class ItemRefreshTask implements Runnable {
	final SearchDialog panel;
	
	ItemRefreshTask(SearchDialog panel) { this.panel = panel; }
	
    public void run() {
      panel.loadItems(panel.getQueryText());
    }
}
