/*
 * Handles an item action in two steps. It first adjusts the panel's frame according to the
 * showHistory and autoReconnect settings. Then, in modes 1 and 2 only, it copies the clicked
 * SearchResult into the panel's helper and closes the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.Frame;

class SourceItemListener implements ActionListener
{
	final int mode;
	final SearchPanel window;
	SourceItemListener(final SearchPanel window2, final int mode) {
		this.window = window2;
		this.mode = mode;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (Settings.getInstance().showHistory) {
			if (Settings.getInstance().autoReconnect && this.window.frame != null) {
				// Sets bit 0x1 of the extended state and keeps the other state bits.
				this.window.frame.setExtendedState(this.window.frame.getExtendedState() | 0x1);
			}
		}
		else if (!Settings.getInstance().autoReconnect && this.window.frame != null) {
			// True if the frame is maximized horizontally, vertically or both.
			if ((this.window.frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
				GUI.bringToFront();
			}
			else {
				this.window.frame.toFront();
			}
		}
		if (this.mode == 1 || this.mode == 2) {
			// The event source must be a SearchResult for these modes.
			final SearchResult item = (SearchResult)e.getSource();
			if (item != null) {
				this.window.helper.type = item.type;
				this.window.helper.name = item.name;
				this.window.helper.value = item.value;
			}
			this.window.dialog.dispose();
		}
	}
}
