/*
 * Runnable that opens the project file at the given path without showing the project dialog first.
 */
package com.lanbevan.gui;

class OpenProjectTask implements Runnable {
	final String path;
	final GUI gui;

	OpenProjectTask(GUI gui, String path) {
		this.gui = gui;
		this.path = path;
	}

	@Override
	public void run() {
		ProjectManager.getInstance().openProject(this.path, false);
	}
}
