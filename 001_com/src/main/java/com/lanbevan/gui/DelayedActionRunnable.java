package com.lanbevan.gui;

class DelayedActionRunnable implements Runnable {
	final LogModel owner;


	DelayedActionRunnable(final LogModel pOwner) {
		owner = pOwner;
	}

	/**
	 * Waits two seconds first; an interrupt skips the action entirely.
	 */
	public void run() {
		try {
			Thread.sleep(2000);
			owner.runDelayedAction();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
