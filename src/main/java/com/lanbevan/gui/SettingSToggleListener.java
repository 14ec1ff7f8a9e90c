/*
 * Writes a check-box menu item's state into the shared pauseOnError setting each time the item
 * fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SettingSToggleListener implements ActionListener {

	final JCheckBoxMenuItem item;
	final RemoteCodeSearchPanel owner;
	
	SettingSToggleListener(RemoteCodeSearchPanel remotecodesearchpanel, JCheckBoxMenuItem jcheckboxmenuitem) {
		super();
		owner = remotecodesearchpanel;
		item = jcheckboxmenuitem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// MenuItemActionListener reads this flag, together with enableFilter, to decide whether
		// the frame is iconified or raised.
		Settings.getInstance().pauseOnError = item.isSelected();
	}

}
