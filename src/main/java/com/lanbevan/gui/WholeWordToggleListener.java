/*
 * Writes the menu checkbox's selected state into Settings.invertFilter on every toggle, which
 * CurrentFileSearchFilter reads when searching.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class WholeWordToggleListener implements ActionListener
{
	final JCheckBoxMenuItem item;
	
	WholeWordToggleListener(JCheckBoxMenuItem item)
	{
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Settings.getInstance().invertFilter = this.item.isSelected();
	}
}
