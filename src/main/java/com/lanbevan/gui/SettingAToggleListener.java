/*
 * Writes a check-box menu item's state into the shared wrapLines setting each time the item fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SettingAToggleListener implements ActionListener {

	final JCheckBoxMenuItem item;
	final RemoteCodeSearchPanel owner;
	
	SettingAToggleListener(RemoteCodeSearchPanel remotecodesearchpanel, JCheckBoxMenuItem jcheckboxmenuitem) {
		super();
		owner = remotecodesearchpanel;
		item = jcheckboxmenuitem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the stored setting changes; this listener does not repaint or reload any component.
		// The item's state is read after the toggle, so it is the new value.
		Settings.getInstance().wrapLines = item.isSelected();
	}

}
