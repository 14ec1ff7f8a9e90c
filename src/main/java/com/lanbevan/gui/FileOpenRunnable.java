/*
 * When run, passes the file name and the append flag to the owner's setFilter.
 */
package com.lanbevan.gui;

class FileOpenRunnable implements Runnable {
	final LogCatStore owner;
	final String fileName;
	final boolean append;

	FileOpenRunnable(final LogCatStore pOwner, final String name, final boolean appnd) {
		owner = pOwner;
		fileName = name;
		append = appnd;
	}

	public void run() {
		owner.setFilter(fileName, append);
	}
}
