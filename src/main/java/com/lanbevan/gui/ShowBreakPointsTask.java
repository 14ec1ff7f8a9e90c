/*
 * Moves the main split divider to 80% of its extent, then toggles the "BreakPoints" panel entry.
 */
package com.lanbevan.gui;

class ShowBreakPointsTask implements Runnable {
	final GUI gui;

	ShowBreakPointsTask(GUI gui) {
		this.gui = gui;
	}

	@Override
	public void run() {
		GUI.mainSplit.setDividerLocation(0.8);
		GUI.instance.panelManager.toggleEntry("BreakPoints");
	}
}
