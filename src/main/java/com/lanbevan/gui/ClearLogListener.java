/*
 * Clears the viewer's log when the action fires, by delegating to LogViewer.clearLog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearLogListener implements ActionListener {
	final LogViewer viewer;

	ClearLogListener(LogViewer viewer) {
		this.viewer = viewer;
	}

	public void actionPerformed(ActionEvent event) {
		viewer.clearLog();
	}
}
