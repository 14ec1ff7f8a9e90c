/*
 * Runs one console command line through the panel's FrameState debugger when executed.
 */
package com.lanbevan.gui;

class CommandRunnable implements Runnable {
	final String command;
	final DebugPanel panel;

	CommandRunnable(DebugPanel panel, String command) {
		this.panel = panel;
		this.command = command;
	}

	public void run() {
		this.panel.debugger.executeLine(this.command);
	}
}
