package com.lanbevan.gui.tree2;

import javax.swing.JPopupMenu;

/**
 * Customizer interface for adding additional menu items at popup menu of trace tree.
 */
public interface PopupCustomizer {
	/**
	 * Customize popup menu at right-click position.
	 * @param popup - menu instance
	 */
	void customize(JPopupMenu popup);
}
