package com.lanbevan.gui;

final class ExitTask implements Runnable {
	ExitTask() {
	}

	@Override
	public void run() {
		// Shutdown runs before the console's pending output is written out.
		GUI.shutdown();
		GUI.instance.consolePanel.output.flushPending();
	}
}
