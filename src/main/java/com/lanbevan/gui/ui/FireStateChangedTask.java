/*
 * Fires the pane's change notification, which reaches every registered ChangeListener,
 * TabChangeListener among them.
 */
package com.lanbevan.gui.ui;

class FireStateChangedTask implements Runnable {
	final StateChangeRunnable runner;
	
	FireStateChangedTask(StateChangeRunnable runner) { this.runner = runner; }
	
    public void run() { runner.tabs.fireStateChanged(); }
};
