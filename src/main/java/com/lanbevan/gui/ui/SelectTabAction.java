/*
 * Opens the tab picker and selects the chosen tab by its key; a null pick leaves the selection as
 * it is.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectTabAction implements ActionListener {
	final ClosableTabbedPane tabs;
	
	SelectTabAction(ClosableTabbedPane tabs) { this.tabs = tabs; }
	
	public void actionPerformed(ActionEvent e) {
      TabEntry r = tabs.pickTab();
      if (r != null) tabs.selectTabByKey(r.key);
    }
}
