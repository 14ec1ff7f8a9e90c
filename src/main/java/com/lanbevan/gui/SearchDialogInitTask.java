package com.lanbevan.gui;

/**
 * Reapplies the divider position after the delay set in SearchDialog3.
 */
class SearchDialogInitTask implements Runnable {

	SearchDialogInitTask(SearchDialog3 s) {
		this.dialog = s;
	}

	@Override
	public void run() {
		this.dialog.searchPanel.setDividerPosition(0);
	}
	
	final SearchDialog3 dialog;
}
