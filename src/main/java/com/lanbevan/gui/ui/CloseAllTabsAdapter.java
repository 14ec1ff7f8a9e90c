/*
 * Closes every tab that existed when the menu was built, working from the last tab to the first.
 * Before it starts, it turns off SourceEditorPanel.reloadOnChange and sets
 * SourceEditorPanel.lastMode to the number of dirty editors, so that count is in place while the
 * removals run. lastMode goes back to 0 afterwards, but reloadOnChange stays false.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.SourceEditorPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloseAllTabsAdapter extends MouseAdapter {
	final int tabCount;
	final ClosableTabbedPane tabs;
	final ClosableTabbedPane outer;
	
	CloseAllTabsAdapter(ClosableTabbedPane outer, int tabCount,ClosableTabbedPane tabs) { this.outer = outer; this.tabCount = tabCount; this.tabs = tabs; }
	 public void mouseReleased(MouseEvent e) {
		SourceEditorPanel.reloadOnChange = false;
        SourceEditorPanel.lastMode = 0;
        for (String key: GUI.editors.keySet()) {
          if (GUI.editors.get(key).isDirty()) SourceEditorPanel.lastMode++;
        }

        for (int j = (tabCount - 1); j >= 0; j--) tabs.removeTabAt(j);
        SourceEditorPanel.lastMode = 0;
      }
}
