/*
 * Closes the single tab under the right-click when the menu item is released, going through
 * removeTabAt so that keys, the listener and the selection stay in step.
 */
package com.lanbevan.gui.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloseTabAdapter extends MouseAdapter {
	final ClosableTabbedPane tabs;
	final int tabIndex;
	final ClosableTabbedPane outer;
	
	CloseTabAdapter(ClosableTabbedPane outer, ClosableTabbedPane tabs,int tabIndex) { this.outer = outer; this.tabs = tabs; this.tabIndex = tabIndex; }
	
	public void mouseReleased(MouseEvent e) { tabs.removeTabAt(tabIndex); };
}
