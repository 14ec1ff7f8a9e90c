package com.lanbevan.gui;

import com.lanbevan.gui.utils.SystemUtils;

/**
 * Hands the wrapped task to the shared SystemUtils thread pool.
 */
final class ExecutorRunnable implements Runnable {
	final Runnable task;

	ExecutorRunnable(Runnable task) {
		this.task = task;
	}

	public void run() {
		SystemUtils.threadPool.execute(task);
	}
}
