/*
 * Runnable that shows the main GUI window's sidebar.
 */
package com.lanbevan.gui;

class ApplyStateTask implements Runnable {
	final StartupTask parent;

	ApplyStateTask(StartupTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		GUI.instance.showSidebar(true);
	}
}
