/*
 * Turns the pane's change events into TabEventListener calls: when the selected key differs,
 * ignoring case, from the stored one, it reports the old key deselected, stores the new key, then
 * reports it selected. With a split controller present, it also queues an index sync for the
 * controller.
 */
package com.lanbevan.gui.ui;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
	final ClosableTabbedPane tabs;
	final TabEventListener listener;
	
	TabChangeListener(ClosableTabbedPane tabs, TabEventListener listener) { this.tabs = tabs; this.listener = listener; }
	
	public void stateChanged(ChangeEvent e) {
		if (tabs.suppressEvents) return;

		String key = tabs.selectedKey();

		if (tabs.selectedKey != null && tabs.selectedKey.compareToIgnoreCase(key) != 0) {
			listener.onTabDeselected(tabs.selectedKey);
			tabs.selectedKey = key;
			listener.onTabSelected(tabs.selectedKey);
		}
		
		if(tabs.splitController != null) {
			  SwingUtilities.invokeLater(new TabSelectionSyncTask(this));
		}
	}
};
