/*
 * Copies the menu checkbox's selected state into Settings.autoReconnect on each toggle, so the
 * setting mirrors the checkbox after every click.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SettingVToggleListener implements ActionListener
{
	final SearchPanel owner;
	final JCheckBoxMenuItem item;
	SettingVToggleListener(final SearchPanel owner, final JCheckBoxMenuItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		Settings.getInstance().autoReconnect = item.isSelected();
	}
}
