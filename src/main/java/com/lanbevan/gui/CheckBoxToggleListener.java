/*
 * Mirrors the checkbox menu item's selection into the shared Settings instance's useTheme flag
 * each time the item fires; the stored viewer is never read.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class CheckBoxToggleListener implements ActionListener {
	final JCheckBoxMenuItem item;
	final LogViewer viewer;

	CheckBoxToggleListener(LogViewer viewer, JCheckBoxMenuItem item) {
		this.viewer = viewer;
		this.item = item;
	}

	public void actionPerformed(ActionEvent event) {
		Settings.getInstance().useTheme = item.isSelected();
	}
}
