package com.lanbevan.gui.classtree;

/**
 * Only hides the table scroll pane; its contents are left as they are.
 */
class HideWindowTask implements Runnable {
	final ClassBrowser panel;

	HideWindowTask(ClassBrowser panel) {
		this.panel = panel;
	}

	/**
	 * Hides the table scroll pane of the panel.
	 */
	@Override
	public void run() {
		this.panel.tableScroll.setVisible(false);
	}
}
