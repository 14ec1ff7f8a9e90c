/*
 * Opens a stack trace location from the log in the editor.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenRemoteListener implements ActionListener {
	final String text;
	final LogViewer viewer;

	OpenRemoteListener(LogViewer viewer, String text) {
		this.viewer = viewer;
		this.text = text;
	}

	public void actionPerformed(ActionEvent event) {
		String location = text;
		// strips the stack trace prefix
		if(location.startsWith("    at ")) {
			// "    at Foo.bar(Foo.java:10)" becomes "Foo.bar(Foo.java:10)".
			location = text.substring("    at ".length());
		}

		LogViewer.openInEditor(location);
	}
}
