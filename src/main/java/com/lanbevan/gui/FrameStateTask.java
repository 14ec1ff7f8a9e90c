/*
 * Runnable that brings a frame to the front with a given extended state. A plain iconified state
 * is turned into NORMAL so the frame shows instead of staying minimized.
 */
package com.lanbevan.gui;

import javax.swing.JFrame;

final class FrameStateTask implements Runnable {
	final int state;
	final JFrame frame;

	FrameStateTask(int state, JFrame frame) {
		this.state = state;
		this.frame = frame;
	}

	@Override
	public void run() {
		int newState = this.state;
		// Only the exact ICONIFIED value is mapped. A combined state such as ICONIFIED with
		// MAXIMIZED_BOTH (1 | 6 = 7) is applied unchanged.
		if (newState == JFrame.ICONIFIED) {
			newState = JFrame.NORMAL;
		}
		// The state is set only when it differs, which avoids a redundant state change before
		// focusing.
		if (this.frame.getExtendedState() != newState) {
			this.frame.setExtendedState(newState);
		}
		this.frame.requestFocus();
		this.frame.toFront();
	}
}
