/*
 * Opens the log search dialog on the viewer, pre-filled with the captured text.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchTextListener implements ActionListener {
	final String text;
	final LogViewer viewer;

	SearchTextListener(LogViewer viewer, String text) {
		this.viewer = viewer;
		this.text = text;
	}

	public void actionPerformed(ActionEvent event) {
		LogViewerSearchDialog.show(viewer, text);
	}
}
