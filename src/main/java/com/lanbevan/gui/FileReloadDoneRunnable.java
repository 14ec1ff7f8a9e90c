/*
 * Queued on the event thread by FileReloadTask; dismisses the progress dialog, then runs the
 * owner's startup scripts.
 */
package com.lanbevan.gui;

class FileReloadDoneRunnable implements Runnable {
	final FileReloadTask task;


	FileReloadDoneRunnable(final FileReloadTask t) {
		task = t;
	}

	public void run() {
		com.lanbevan.gui.ProgressDialog.dismiss();
		task.owner.runStartupScripts();
	}
}
