package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Delete removes the selected breaks; Enter edits the selected one.
 */
class BreakKeyListener extends KeyAdapter {
	final BreakListPanel panel;

	BreakKeyListener(BreakListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_DELETE) {
			panel.deleteSelected();
		} else if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			event.consume();
			panel.editSelected();
		}
	}
}
