/*
 * Steps through console history with the arrow keys: Up calls navigateHistory(false) and Down
 * calls navigateHistory(true).
 */
package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UpDownKeyListener extends KeyAdapter {
	final DebugConsolePanel panel;

	UpDownKeyListener(DebugConsolePanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.VK_UP)) {
			this.panel.navigateHistory(false);
		} else if ((event.getKeyCode() == KeyEvent.VK_DOWN)) {
			this.panel.navigateHistory(true);
		}

	}
}
