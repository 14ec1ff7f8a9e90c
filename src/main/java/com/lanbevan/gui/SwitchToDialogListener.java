/*
 * Menu action, offered while the embedded view is not hidden, that treats the view's component as
 * a LogPanel and asks it to open a new log view.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchToDialogListener implements ActionListener {
	private LogcatToolBar page=null;
	SwitchToDialogListener(LogcatToolBar page)
	{
		this.page=page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		LogPanel panel = (LogPanel) this.page.logView.getComponent();
		panel.openNewLogView();
	}
	
}
