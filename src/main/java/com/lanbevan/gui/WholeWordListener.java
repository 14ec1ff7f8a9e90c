/*
 * Copies the whole-word item's checked state into Settings.showLineNumbers, which
 * ClassSearchProvider passes as the whole-word flag when filtering paths.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class WholeWordListener implements ActionListener {

	WholeWordListener(JCheckBoxMenuItem _item) {
		this.item = _item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Settings.getInstance().showLineNumbers = item.isSelected();
	}

	final JCheckBoxMenuItem item;
}
