/*
 * Fills a popup menu with the panel's option items, then ends it with a separator, so anything the
 * caller appends afterwards sits below a divider.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.tree2.PopupMenuProvider;

import javax.swing.JPopupMenu;

class ContextMenuSeparatorListener implements PopupMenuProvider {

	final RemoteCodeSearchPanel owner;

	ContextMenuSeparatorListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void fillPopupMenu(JPopupMenu parent) {
		owner.addOptionItems(parent);
		parent.addSeparator();
	}

}
