/*
 * Skips iconified states (1, and 7, iconified plus maximized); on NORMAL (0) the divider goes to
 * 0, on MAXIMIZED_BOTH (6) to 260, and other states leave it.
 */
package com.lanbevan.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

final class WindowStateRestoreListener implements WindowStateListener {
	WindowStateRestoreListener(final SearchWindow _window) {
		this.window = _window;
	}

	@Override
	public void windowStateChanged(WindowEvent e) {
		if(e.getNewState() != 1 && e.getNewState() != 7) {
			if(e.getNewState() == 0)
				window.searchPanel.setDividerPosition(0);
			else if(e.getNewState() == 6)
				window.searchPanel.setDividerPosition(260);
		}
	}

	final SearchWindow window;
}
