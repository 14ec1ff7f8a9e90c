/*
 * Menu action that asks the toolbar's log store to run checkConfig with false when the background
 * colour item is chosen.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundColorListener implements ActionListener {
	private LogcatToolBar page=null;
	BackgroundColorListener(LogcatToolBar page)
	{
		this.page=page;
	}	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The false argument is passed straight to the store; this listener adds nothing around
		// the call.
		this.page.logModel.checkConfig(false);
	}
}
