/*
 * Raises the window found for the server dialog when the event queue reaches this step.
 */
package com.lanbevan.gui;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

class ToFrontRunnable implements Runnable {

	final Component target;
	final ServerSelectDialogRunnable owner;
	
	ToFrontRunnable(ServerSelectDialogRunnable serverselectdialogrunnable, Component component) {
		super();
		owner = serverselectdialogrunnable;
		target = component;
	}

	@Override
	public void run() {

		// Only JFrame and JDialog targets are raised; any other component, including null, is
		// ignored.
		if (target instanceof JFrame)
		{
			((JFrame)target).toFront();
		}
		else if (target instanceof JDialog)
		{
			((JDialog)target).toFront();
		}
	}

}
