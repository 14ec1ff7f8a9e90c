package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.DebugSession;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloseAllTabsAdapter extends MouseAdapter {
	final int tabCount;
	final ClosableTabbedPane tabs;
	final ClosableTabbedPane outer;
	
	CloseAllTabsAdapter(ClosableTabbedPane outer, int tabCount,ClosableTabbedPane tabs) { this.outer = outer; this.tabCount = tabCount; this.tabs = tabs; }
	 /**
	  * lastMode holds the count of dirty documents while tabs close, then is reset to 0.
	  * reloadOnChange is left false. suppressEvents stays false, so selection events fire per
	  * removal.
	  */
	 public void mouseReleased(MouseEvent e) {
		DebugSession.reloadOnChange = false;
        DebugSession.lastMode = 0;
        for (String key: GUI.instance.documents.keySet()) {
          if (GUI.instance.documents.get(key).isDirty()) DebugSession.lastMode++;
        }

        for (int j = (tabCount - 1); j >= 0; j--) tabs.removeTabAt(j);
        DebugSession.lastMode = 0;
      }
}
