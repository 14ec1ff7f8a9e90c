/*
 * Action that makes the mouse listener's owner reload its data and resize through reloadAndResize.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogTableRefreshListener implements ActionListener {
	final LogTableMouseListener listener;
	LogTableRefreshListener(LogTableMouseListener listener) {
		this.listener = listener;
	}
	@Override
	public void actionPerformed(ActionEvent ev) {
		listener.owner.reloadAndResize();
	}
}
