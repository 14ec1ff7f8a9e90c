/*
 * When run, clicks the panel's search button programmatically, as a user click would.
 */
package com.lanbevan.gui;

class ReplaceRunnable implements Runnable
{
	final SearchPanel window;
	ReplaceRunnable(final SearchPanel window2) {
		this.window = window2;
	}

	@Override
	public void run() {
		this.window.searchButton.doClick();
	}
}
