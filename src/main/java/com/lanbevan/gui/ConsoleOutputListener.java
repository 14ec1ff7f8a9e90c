/*
 * Forwards each piece of VM output text straight to the console panel's printOutput.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.OutputListener;

public class ConsoleOutputListener implements OutputListener {
	private DebugConsolePanel panel;
	private boolean echo;

	public ConsoleOutputListener(DebugConsolePanel panel, boolean echo) {
		this.panel = panel;
		this.echo = echo;
	}

	@Override
	public void onOutput(String text) {
		this.panel.printOutput(text);
	}
}
