/*
 * Opens the given path at the given line (MessageReader passes "-1" when no line was sent),
 * without the final flag, then refreshes the GUI views.
 */
package com.lanbevan.gui;

class OpenFileTask implements Runnable {
	final MessageReader owner;
	final String path;
	final String line;

	OpenFileTask(MessageReader owner, String path, String line) {
		this.owner = owner;
		this.path = path;
		this.line = line;
	}

	@Override
	public void run() {
		GUI.openFile(this.path, this.line, false);
		GUI.refreshViews();
	}
}
