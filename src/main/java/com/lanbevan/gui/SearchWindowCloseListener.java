/*
 * Clears SearchWindow.current on both closing and closed, so either path drops the reference.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SearchWindowCloseListener extends WindowAdapter {
	@Override
	public void windowClosing(WindowEvent e) {
		SearchWindow.current = null;
	}
	@Override
	public void windowClosed(WindowEvent e) {
		SearchWindow.current = null;
	}
}
