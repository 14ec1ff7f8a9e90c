/*
 * Stores a check-box item in the trimWhitespace setting and shows or hides the panel's left scroll
 * pane to match.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SearchFileTreeToggleListener implements ActionListener
{
	final SearchPanel owner;
	final JCheckBoxMenuItem item;
	SearchFileTreeToggleListener(final SearchPanel searchPanel2, final JCheckBoxMenuItem trimCheck2) {
		this.owner = searchPanel2;
		this.item = trimCheck2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		Settings.getInstance().trimWhitespace = this.item.isSelected();
		this.owner.leftScroll.setVisible(Settings.getInstance().trimWhitespace);
		// Showing the pane gives it 260 pixels of the split, and hiding it moves the divider to 0.
		if (Settings.getInstance().trimWhitespace) this.owner.splitPane.setDividerLocation(260);
		else this.owner.splitPane.setDividerLocation(0);
	}
	
}
