/*
 * Runs the owner's startup scripts after SingleFileLoader queues it on the event thread.
 */
package com.lanbevan.gui;

class SingleFileDoneRunnable implements Runnable {
	final SingleFileLoader task;


	SingleFileDoneRunnable(final SingleFileLoader t) {
		task = t;
	}

	public void run() {
		task.owner.runStartupScripts();
	}
}
