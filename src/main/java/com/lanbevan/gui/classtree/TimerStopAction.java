/*
 * When the timer fires, stops the owner's refresh timer, clears that reference to null and sets
 * the owner's suspended flag back to false.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerStopAction implements ActionListener {
	final ClassTreeMouseListener owner;
	TimerStopAction(ClassTreeMouseListener owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.owner.refreshTimer.stop();
		owner.owner.refreshTimer = null;
		owner.owner.suspended = false;
	}
}
