package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreadStopListener implements ActionListener {
	final LogCatStore owner;
	final Thread worker;


	ThreadStopListener(final LogCatStore pOwner, final Thread t) {
		owner = pOwner;
		worker = t;
	}

	/**
	 * Acts only while a capture task runs and a capture process exists. It then interrupts the worker
	 * thread, ends the capture process and clears the capturing state.
	 */
	public void actionPerformed(final ActionEvent e) {
		if(owner.logcatCaptureTask.running && owner.shellProcess!=null) {
			worker.interrupt();
			owner.shellProcess.destroy();
			GUI.setCapturing(owner,false);
		}
	}
}
