/*
 * Announces the reconnect on the listener's output, then reconnects the shared FrameState.
 */
package com.lanbevan.gui;

import java.util.StringTokenizer;

class ReconnectTask implements Runnable {
	final VmEventListener listener;

	ReconnectTask(VmEventListener listener) {
		this.listener = listener;
	}

	public void run() {
		this.listener.outputListener.onOutput("Reconnected to VM");
		StringTokenizer tokenizer;
		if(DebugLauncher.targetHost != null) {
			// Tokens from the launcher's target host are passed on, or none when no host is set.
			tokenizer = new StringTokenizer(DebugLauncher.targetHost);
		} else {
			tokenizer = new StringTokenizer("");
		}

		GUI.frameState.connectVm(tokenizer, null, false);
	}
}
