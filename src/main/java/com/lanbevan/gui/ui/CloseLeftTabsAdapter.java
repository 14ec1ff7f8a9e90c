/*
 * Removes every tab to the left of the clicked one, going from tabIndex-1 down to 0 so that each
 * removal leaves the lower indexes unchanged; for example, tabIndex 3 removes 2, 1 and 0.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloseLeftTabsAdapter extends MouseAdapter {
	final int tabIndex;
	final ClosableTabbedPane tabs;
	final ClosableTabbedPane outer;
	
	CloseLeftTabsAdapter(ClosableTabbedPane outer, int tabIndex,ClosableTabbedPane tabs) { this.outer = outer; this.tabIndex = tabIndex; this.tabs = tabs; }
	
	public void mouseReleased(MouseEvent e) { for (int j = (tabIndex - 1); j >= 0; j--) tabs.removeTabAt(j); }
}
