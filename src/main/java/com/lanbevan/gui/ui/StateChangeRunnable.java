/*
 * Delayed task started by setTabTitle that queues FireStateChangedTask on the Swing event thread,
 * so the change event fires there.
 */
package com.lanbevan.gui.ui;

import javax.swing.SwingUtilities;

class StateChangeRunnable implements Runnable {
	final ClosableTabbedPane tabs;
	
	StateChangeRunnable(ClosableTabbedPane tabs) { this.tabs = tabs; }
   
    public void run() {
      SwingUtilities.invokeLater(new FireStateChangedTask(this));
    }
};
