/*
 * Writes a check-box menu item's state into the shared autoScroll setting each time the item
 * fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SettingCToggleListener implements ActionListener {
	final JCheckBoxMenuItem item;
	final RemoteCodeSearchPanel owner;
	
	SettingCToggleListener(RemoteCodeSearchPanel remotecodesearchpanel, JCheckBoxMenuItem jcheckboxmenuitem) {
		super();
		owner = remotecodesearchpanel;
		item = jcheckboxmenuitem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// RemoteSearchCallback reads this flag to decide whether the result-limit panel may appear
		// after a remote search.
		Settings.getInstance().autoScroll = item.isSelected();
	}

}
