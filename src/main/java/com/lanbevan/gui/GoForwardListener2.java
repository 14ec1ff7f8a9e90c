package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forward button handler; match navigation is done by the table.
 */
class GoForwardListener2 implements ActionListener
{
	private LogcatToolBar page=null;
	GoForwardListener2(LogcatToolBar page)
	{
		this.page=page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.page.table.gotoPreviousMatch();		
	}
}
