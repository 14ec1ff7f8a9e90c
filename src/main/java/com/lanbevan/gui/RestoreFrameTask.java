package com.lanbevan.gui;

import javax.swing.JFrame;

final class RestoreFrameTask implements Runnable {
	final int state;
	final JFrame frame;

	RestoreFrameTask(int state, JFrame frame) {
		this.state = state;
		this.frame = frame;
	}

	@Override
	public void run() {
		int newState = this.state;
		// drop the iconified bit, keep the rest of the state
		if ((newState & 1) != 0) {
			newState &= ~JFrame.ICONIFIED;
		}
		this.frame.setExtendedState(newState);
		this.frame.requestFocus();
		this.frame.toFront();
	}
}
