/*
 * Waits two seconds, then refreshes the owner's script bindings; an interrupt skips the refresh
 * and prints the stack trace.
 */
package com.lanbevan.gui;

class DelayedActionRunnable implements Runnable {
	final LogCatStore owner;


	DelayedActionRunnable(final LogCatStore pOwner) {
		owner = pOwner;
	}

	public void run() {
		try {
			Thread.sleep(2000);
			owner.refreshScriptBindings();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
