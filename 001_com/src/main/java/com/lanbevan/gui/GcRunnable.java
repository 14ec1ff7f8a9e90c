package com.lanbevan.gui;

class GcRunnable implements Runnable {
	final LogModel owner;


	GcRunnable(final LogModel pOwner) {
		owner = pOwner;
	}

	/**
	 * Requests collection twice, around a finalization pass; the JVM may ignore requests.
	 */
	public void run() {
		System.gc();
		Runtime.getRuntime().gc();
		System.runFinalization();
		System.gc();
		Runtime.getRuntime().gc();
	}
}
