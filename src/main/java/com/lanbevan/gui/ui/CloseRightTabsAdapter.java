/*
 * Removes the tabs after tabIndex, from the last one down, using the tab count captured when the
 * menu was built; with 5 tabs and tabIndex 1 it removes 4, 3 and 2.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloseRightTabsAdapter extends MouseAdapter {
	final int tabCount;
	final int tabIndex;
	final ClosableTabbedPane tabs;
	final ClosableTabbedPane outer;
	
	CloseRightTabsAdapter(ClosableTabbedPane outer, int tabCount, int tabIndex,ClosableTabbedPane tabs) { this.outer = outer; this.tabCount = tabCount; this.tabIndex = tabIndex; this.tabs = tabs; }
	
	public void mouseReleased(MouseEvent e) { for (int j = (tabCount - 1); j > tabIndex; j--) tabs.removeTabAt(j); }
}
