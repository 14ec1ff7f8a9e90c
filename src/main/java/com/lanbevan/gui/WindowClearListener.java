/*
 * Clears the static RemoteSearchFrame.instance when a window is closing or closed, so either event
 * on its own resets it.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowClearListener extends WindowAdapter {
	WindowClearListener() {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		RemoteSearchFrame.instance = null;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		RemoteSearchFrame.instance = null;
	}
}
