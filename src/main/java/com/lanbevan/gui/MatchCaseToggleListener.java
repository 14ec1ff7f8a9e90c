/*
 * Writes the checkbox's selected state into Settings.useRegex whenever the menu item is toggled,
 * so later searches read the new value.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class MatchCaseToggleListener implements ActionListener
{
	final JCheckBoxMenuItem item;
	
	MatchCaseToggleListener(JCheckBoxMenuItem item)
	{
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Settings.getInstance().useRegex = this.item.isSelected();
	}
}
