package com.lanbevan.gui.classtree;

class RefreshTask implements Runnable {
	final VmEventForwarder listener;

	RefreshTask(VmEventForwarder listener) {
		this.listener = listener;
	}

	/**
	 * Updates the display of the class tree.
	 */
	@Override
	public void run() {
		// A NullPointerException from the delayed redraw is swallowed and nothing is redrawn.
		try {
			this.listener.panel.classTree.updateUI();
		} catch (NullPointerException ignored) {
		}
	}
}
