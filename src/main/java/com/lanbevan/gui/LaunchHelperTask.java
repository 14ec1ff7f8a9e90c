/*
 * Launches the helper jar in the background from the given directory with the bundled runtime,
 * using a Windows or a Unix shell command, then releases the latch.
 */
package com.lanbevan.gui;

import java.util.concurrent.CountDownLatch;

import com.lanbevan.gui.utils.SystemUtils;

final class LaunchHelperTask implements Runnable {
	final String dir;
	final CountDownLatch latch;

	LaunchHelperTask(String dir, CountDownLatch latch) {
		this.dir = dir;
		this.latch = latch;
	}

	@Override
	public void run() {
		if (GUI.isWindows) {
			// With "&&", start runs only if the directory change succeeds. The Unix form uses ";",
			// so java runs even if cd fails.
			SystemUtils.runScript(
					"cd /d \""
							+ this.dir
							+ "\"&&start ../bin/jre/bin/javaw  -jar QTraceHelper.jar");
		} else {
			SystemUtils.runScript(
					"cd \""
							+ this.dir
							+ "\";nohup ../linux_bin/jre/bin/java  -jar QTraceHelper.jar &");
		}
		// The latch is released only after runScript returns; if runScript throws, it is not
		// counted down here.
		this.latch.countDown();
	}
}
