/*
 * Deferred step that refreshes the panel's search controls and then makes the result view visible.
 */
package com.lanbevan.gui;

class ShowPanelRunnable implements Runnable {

	final RemoteCodeSearchPanel owner;
	
	ShowPanelRunnable(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void run() {
		owner.updateSearchState();
		owner.resultView.setVisible(true);
	}

}
