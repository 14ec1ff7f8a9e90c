package com.lanbevan.gui;

/**
 * Reapplies the divider position after the delay set in SearchPanelDialog.
 */
class SearchDialogInitTask implements Runnable {

	SearchDialogInitTask(SearchPanelDialog s) {
		this.dialog = s;
	}

	@Override
	public void run() {
		this.dialog.searchPanel.setDividerPosition(0);
	}
	
	final SearchPanelDialog dialog;
}
