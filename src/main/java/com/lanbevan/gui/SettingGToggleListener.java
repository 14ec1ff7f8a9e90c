/*
 * Copies the panel's alwaysShowItem state into the shared compactMode setting. Unlike the other
 * toggles, it reads the item from the panel rather than from its own field.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingGToggleListener implements ActionListener {
	final RemoteCodeSearchPanel owner;
	
	SettingGToggleListener(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// RemoteSearchCallback disposes and reopens the frame after a search when this is on.
		Settings.getInstance().compactMode = owner.alwaysShowItem.isSelected();
	}

}
