package com.lanbevan.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Up passes false and down passes true to navigateHistory; other keys are ignored.
 */
class UpDownKeyListener extends KeyAdapter {
	final DebugConsolePanel panel;

	UpDownKeyListener(DebugConsolePanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		// 38 = up arrow, 40 = down arrow
		if ((event.getKeyCode() == 38)) {
			this.panel.navigateHistory(false);
		} else if ((event.getKeyCode() == 40)) {
			this.panel.navigateHistory(true);
		}

	}
}
