/*
 * Copies a check-box item into the showHistory setting and applies it as always-on-top to each
 * visible SearchWindow.
 */
package com.lanbevan.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SearchAutoTopmostToggleListener implements ActionListener
{
	final SearchPanel owner;
	final JCheckBoxMenuItem item;
	SearchAutoTopmostToggleListener(final SearchPanel searchPanel3, final JCheckBoxMenuItem alwaysOnTopCheck2) {
		this.owner = searchPanel3;
		this.item = alwaysOnTopCheck2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		Settings.getInstance().showHistory = this.item.isSelected();
		Frame[] frames;
		for (int length = (frames = Frame.getFrames()).length, i = 0; i < length; ++i) {
			final Frame frame = frames[i];
			if (frame.isVisible() && frame instanceof SearchWindow) {
				// Mask 6 holds the two maximized bits, so a frame maximized either way stays off
				// the top layer whatever the setting.
				if ((frame.getState() & 0x6) == 0x0) {
					frame.setAlwaysOnTop(Settings.getInstance().showHistory);
				}
				else {
					frame.setAlwaysOnTop(false);
				}
			}
		}
	}
}
