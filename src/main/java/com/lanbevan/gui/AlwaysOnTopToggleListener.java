/*
 * Copies a check-box menu item's state into the shared enableFilter setting, then applies that
 * value as the always-on-top flag to each visible RemoteSearchFrame that is not maximized.
 */
package com.lanbevan.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class AlwaysOnTopToggleListener implements ActionListener {

	final JCheckBoxMenuItem item;
	final RemoteCodeSearchPanel owner;
	
	AlwaysOnTopToggleListener(RemoteCodeSearchPanel remotecodesearchpanel, JCheckBoxMenuItem jcheckboxmenuitem) {
		super();
		owner = remotecodesearchpanel;
		item = jcheckboxmenuitem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The setting is stored first because AlwaysOnTopWindowStateListener reads this same value
		// on later window-state changes.
		Settings.getInstance().enableFilter = item.isSelected();
		 
		Frame[] frames = Frame.getFrames();
		int count = frames.length;
		for (int i = 0; i < count; i++) {
			Frame window = frames[i];
			if (window.isVisible()) {
				if (window instanceof RemoteSearchFrame) {
					// A frame with either maximize bit set is skipped.
					if ((window.getState() & Frame.MAXIMIZED_BOTH) == 0) {
						window.setAlwaysOnTop(Settings.getInstance().enableFilter);
					}
				}
			}
		}
	}

}
