/*
 * On each action, flushes the viewer's pending log output, first rotating the log to a file once
 * it has grown too large.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.FileUtil;

class LogSaveListener implements ActionListener {
	final LogViewer viewer;

	LogSaveListener(LogViewer viewer) {
		this.viewer = viewer;
	}

	public void actionPerformed(ActionEvent event) {
		// Moves the log to a file once it grows past the configured limit
		if(viewer.useEnabled && AppSettings.maxConsole >= 0 && viewer.pendingCount > AppSettings.maxConsole) {
			FileUtil.overwriteFile(LogViewer.consoleLogPath, viewer.logText.toString());
			viewer.textPane.setText("");
			viewer.logText = new StringBuilder();
			viewer.pendingCount = 0;
			viewer.appendFormatted("[red]Save old log to file:" + LogViewer.consoleLogPath + "|  ", false);
			// Adds a "Show File" button that opens the saved log.
			viewer.addButton("Show File", "").addActionListener(new ShowLogFileListener(this));
			viewer.appendStyled("\n", false, null, null);
		}

		// Runs whether or not rotation happened.
		viewer.flushPending();
	}
}
