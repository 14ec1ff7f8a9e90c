/*
 * Keeps only the clicked tab and closes the rest when the item is released.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloseOtherTabsAdapter extends MouseAdapter {
	final int tabCount;
	final int tabIndex;
	final ClosableTabbedPane tabs;
	final ClosableTabbedPane outer;
	
	CloseOtherTabsAdapter(ClosableTabbedPane outer, int tabCount, int tabIndex, ClosableTabbedPane tabs) { this.outer = outer; this.tabCount = tabCount; this.tabIndex = tabIndex; this.tabs = tabs; }
	
	public void mouseReleased(MouseEvent e) {
        // The right side goes first, so tabIndex still names the kept tab when the left side is
        // removed. With 5 tabs and tabIndex 2, this removes 4, 3, then 1, 0.
        for (int j = (tabCount - 1); j > tabIndex; j--) tabs.removeTabAt(j);
        for (int j = (tabIndex - 1); j >= 0; j--) tabs.removeTabAt(j);
      }
}
