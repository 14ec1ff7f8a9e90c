/*
 * Deferred step that asks the panel behind a ComboBoxChangeListener to refresh its project button.
 */
package com.lanbevan.gui;

class ComboBoxChangeRunnable implements Runnable {

	final ComboBoxChangeListener owner;
	
	ComboBoxChangeRunnable(ComboBoxChangeListener combochangelistener) {
		super();
		this.owner = combochangelistener;
	}

	@Override
	public void run() {
		owner.owner.refreshProjectButton();
	}

}
