/*
 * Delayed step from the SearchWindow constructor: it resets the divider to 0 and shows the
 * results.
 */
package com.lanbevan.gui;

class SearchWindowInitTask implements Runnable {

	SearchWindowInitTask(SearchWindow s) {
		this.window = s;
	}

	@Override
	public void run() {
		this.window.searchPanel.setDividerPosition(0);
		this.window.searchPanel.setResultsVisible(true);
	}

	final SearchWindow window;
}
