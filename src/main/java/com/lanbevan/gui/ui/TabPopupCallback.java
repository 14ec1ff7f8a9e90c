/*
 * Told when a tab pane's right-click menu is shown and again when it is hidden.
 */
package com.lanbevan.gui.ui;

public interface TabPopupCallback {
	  void onPopupShown(ClosableTabbedPane pane); 
	  void onPopupHidden(ClosableTabbedPane pane);
}
