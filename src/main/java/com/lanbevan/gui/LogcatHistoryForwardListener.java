/*
 * Toolbar action that moves the toolbar's table back to the previous match of the current search.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogcatHistoryForwardListener implements ActionListener
{
	private LogcatToolBar page=null;
	LogcatHistoryForwardListener(LogcatToolBar page)
	{
		this.page=page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.page.table.gotoPreviousMatch();		
	}
}
