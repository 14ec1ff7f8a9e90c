/*
 * Copies the checkbox menu item's selected state into the firstRun field of the shared Settings
 * instance whenever the item fires an action.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ConfigFlagListener implements ActionListener {
	final JCheckBoxMenuItem configItem;
	final UmlEditor owner;

	ConfigFlagListener(UmlEditor owner, JCheckBoxMenuItem configItem) {
		this.owner = owner;
		this.configItem = configItem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Settings.getInstance().firstRun = configItem.isSelected();
	}
}
