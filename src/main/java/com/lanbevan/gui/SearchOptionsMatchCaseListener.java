/*
 * Copies the selection state of a check-box menu item into the confirmExit setting each time the
 * item fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class SearchOptionsMatchCaseListener implements ActionListener {

	SearchOptionsMatchCaseListener(JCheckBoxMenuItem _item) {
		this.item = _item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Settings.getInstance().confirmExit = item
				.isSelected();
	}

	final JCheckBoxMenuItem item;
}
