/*
 * Keeps one RemoteSearchFrame's always-on-top flag in step with its window state, but only while
 * the enableFilter setting is on.
 */
package com.lanbevan.gui;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

final class AlwaysOnTopWindowStateListener implements WindowStateListener {

	final RemoteSearchFrame window;
	
	AlwaysOnTopWindowStateListener(RemoteSearchFrame d) {
		super();
		this.window = d;
	}

	@Override
	public void windowStateChanged(WindowEvent e) {
		if (Settings.getInstance().enableFilter) {
            int newState = e.getNewState();
            // Only the horizontal bit is tested, so a frame maximized only vertically stays on
            // top.
            if ((newState & Frame.MAXIMIZED_HORIZ) != 0) {
            	window.setAlwaysOnTop(false);
            } else {
            	window.setAlwaysOnTop(true);
            }
		}
	}

}
