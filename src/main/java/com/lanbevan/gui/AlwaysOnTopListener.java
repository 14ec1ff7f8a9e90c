/*
 * While Settings.enableFilter is on, drops always-on-top when the new frame state has bit 2 set
 * (Frame.MAXIMIZED_HORIZ, also part of MAXIMIZED_BOTH) and turns it back on for any other state.
 */
package com.lanbevan.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

final class AlwaysOnTopListener implements WindowStateListener {
	AlwaysOnTopListener(final SearchWindow _window) {
		this.window = _window;
	}

	@Override
	public void windowStateChanged(WindowEvent e) {
		if (Settings.getInstance().enableFilter)
			if ((e.getNewState() & 2) != 0)
				window.setAlwaysOnTop(false);
			else
				window.setAlwaysOnTop(true);
	}

	final SearchWindow window;
}
