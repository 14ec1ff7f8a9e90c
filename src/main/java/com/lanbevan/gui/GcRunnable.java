/*
 * Requests garbage collection twice, before and after a finalization request; the JVM may treat
 * each of these requests as a hint only.
 */
package com.lanbevan.gui;

class GcRunnable implements Runnable {
	final LogCatStore owner;


	GcRunnable(final LogCatStore pOwner) {
		owner = pOwner;
	}

	public void run() {
		System.gc();
		Runtime.getRuntime().gc();
		System.runFinalization();
		System.gc();
		Runtime.getRuntime().gc();
	}
}
