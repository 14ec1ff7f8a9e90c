/*
 * Runs the owner's startup scripts once FileIndexBuilder has queued it on the event thread.
 */
package com.lanbevan.gui;

class IndexDoneRunnable implements Runnable {
	final FileIndexBuilder task;


	IndexDoneRunnable(final FileIndexBuilder t) {
		task = t;
	}

	public void run() {
		task.owner.runStartupScripts();
	}
}
