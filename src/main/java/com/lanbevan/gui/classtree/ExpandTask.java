package com.lanbevan.gui.classtree;

/**
 * Queued by executionStarted; runs reloadClasses on the pool thread.
 */
class ExpandTask implements Runnable {
	final VmEventForwarder listener;

	ExpandTask(VmEventForwarder listener) {
		this.listener = listener;
	}

	/**
	 * Reloads the classes shown by the panel.
	 */
	@Override
	public void run() {
		this.listener.panel.reloadClasses();
	}
}
