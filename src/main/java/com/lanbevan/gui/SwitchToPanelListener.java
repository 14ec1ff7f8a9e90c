/*
 * Menu action, offered while the embedded view is hidden, that treats the view's component as a
 * LogViewFrame and asks it to reopen its window.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchToPanelListener implements ActionListener {
	private LogcatToolBar page=null;
	SwitchToPanelListener(LogcatToolBar page)
	{
		this.page=page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		LogViewFrame frame = (LogViewFrame) this.page.logView.getComponent();
		frame.reopenWindow();
	}

	
}
