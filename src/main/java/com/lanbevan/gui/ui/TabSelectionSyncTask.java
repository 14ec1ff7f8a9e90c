/*
 * Copies the pane's current selected index into its split controller, running later on the event
 * thread.
 */
package com.lanbevan.gui.ui;

class TabSelectionSyncTask implements Runnable {
	final TabChangeListener owner;
	
	TabSelectionSyncTask(TabChangeListener owner) { this.owner = owner; }
   
    public void run() { owner.tabs.splitController.selectedIndex = owner.tabs.getSelectedIndex(); }
};
