/*
 * Saves the viewer's log by delegating to LogViewer.saveLog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveLogListener implements ActionListener {
	final LogViewer viewer;

	SaveLogListener(LogViewer viewer) {
		this.viewer = viewer;
	}

	public void actionPerformed(ActionEvent event) {
		viewer.saveLog();
	}
}
