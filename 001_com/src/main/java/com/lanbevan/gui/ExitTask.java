package com.lanbevan.gui;

final class ExitTask implements Runnable {
	ExitTask() {
	}

	@Override
	public void run() {
		// Shutdown runs before the console stream is closed.
		GUI.shutdown();
		GUI.instance.consolePanel.inner.inner.close();
	}
}
