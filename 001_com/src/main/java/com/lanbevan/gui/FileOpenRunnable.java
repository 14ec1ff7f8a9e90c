package com.lanbevan.gui;

class FileOpenRunnable implements Runnable {
	final LogModel owner;
	final String fileName;
	final boolean append;

	FileOpenRunnable(final LogModel pOwner, final String name, final boolean appnd) {
		owner = pOwner;
		fileName = name;
		append = appnd;
	}

	/**
	 * Runs setFilter with the file name and append flag fixed at construction.
	 */
	public void run() {
		owner.setFilter(fileName, append);
	}
}
