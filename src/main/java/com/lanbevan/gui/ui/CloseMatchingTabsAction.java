/*
 * Lets the user choose several tabs in a search dialog and closes each one by its key through
 * closeTab, which also notifies the pane's listener; a null result closes nothing.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class CloseMatchingTabsAction implements ActionListener {
	final ClosableTabbedPane tabs;
	
	CloseMatchingTabsAction(ClosableTabbedPane tabs) { this.tabs = tabs; }
	
	public void actionPerformed(ActionEvent e) {
      ArrayList<Object> results = tabs.chooseTabs(GUI.getString("menu_title_close_tabs"));
      if (results != null) {
        for (Object o : results) tabs.closeTab(((TabEntry)o).key);
      }
    }
}
