/*
 * Copies the text captured at construction to the system clipboard when the action fires.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.SystemUtils;

class CopyTextListener implements ActionListener {
	final String text;
	final LogViewer viewer;

	CopyTextListener(LogViewer viewer, String text) {
		this.viewer = viewer;
		this.text = text;
	}

	public void actionPerformed(ActionEvent event) {
		SystemUtils.copyToClipboard(text);
	}
}
