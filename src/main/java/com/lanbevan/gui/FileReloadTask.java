/*
 * Re-imports a file's text into the store and reapplies each view's filter. It then queues
 * FileReloadDoneRunnable on the Swing event thread to close the progress dialog and run the
 * startup scripts.
 */
package com.lanbevan.gui;

import javax.swing.SwingUtilities;

class FileReloadTask implements Runnable {
	final LogCatStore owner;
	String fileName;
	int tableRows;
	boolean append;

	FileReloadTask(final LogCatStore pOwner, final String nm, final boolean appnd) {
		owner = pOwner;
		fileName = nm;
		tableRows = this.tableRows;
		append = appnd;
	}

	public void run() {
		owner.importText(fileName, append);
		for(LogView v:owner.views) { // reapply each view's filter
            v.reapplyFilter(v.getLogWindow().owner);
        }
		SwingUtilities.invokeLater(new FileReloadDoneRunnable(this));
	}
}
