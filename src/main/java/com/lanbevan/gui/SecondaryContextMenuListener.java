/*
 * PopupCustomizer counterpart of ContextMenuSeparatorListener: it adds the panel's option items to
 * a popup and closes them off with a separator.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.tree2.PopupCustomizer;

import javax.swing.JPopupMenu;

class SecondaryContextMenuListener implements PopupCustomizer {

	final RemoteCodeSearchPanel owner;

	SecondaryContextMenuListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void customize(JPopupMenu parent) {

		owner.addOptionItems(parent);
		parent.addSeparator();
	}

}
