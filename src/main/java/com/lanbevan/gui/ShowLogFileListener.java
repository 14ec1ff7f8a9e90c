/*
 * Opens the rotated console log file written by LogSaveListener.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLogFileListener implements ActionListener {
	final LogSaveListener owner;

	ShowLogFileListener(LogSaveListener owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		GUI.openFile(LogViewer.consoleLogPath);
	}
}
