/*
 * Tells the pane's popupCallback when the tab menu is about to hide. showTabMenu attaches this
 * listener only when that callback is set, so the callback is non-null when it is used here.
 */
package com.lanbevan.gui.ui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class TabPopupCloseListener implements PopupMenuListener {
	final ClosableTabbedPane tabs;
	
	TabPopupCloseListener(ClosableTabbedPane tabs) { this.tabs = tabs; }
	  public void popupMenuWillBecomeVisible(PopupMenuEvent e) { }
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { tabs.popupCallback.onPopupHidden(tabs); }
      public void popupMenuCanceled(PopupMenuEvent e) { }
}
