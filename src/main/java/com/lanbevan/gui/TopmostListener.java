/*
 * Menu action that flips the log view frame's always-on-top flag, reading the frame's current
 * state rather than the checkbox and then setting its opposite.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopmostListener implements ActionListener {
	private LogcatToolBar page=null;
	LogViewFrame frame;
	TopmostListener(LogcatToolBar page, LogViewFrame frame)
	{
		this.page=page;
		this.frame=frame;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		boolean newValue = !this.frame.isAlwaysOnTop();
		frame.setAlwaysOnTop(newValue);
	}
}
