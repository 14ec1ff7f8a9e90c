/*
 * Menu action that opens the logcat script editor with no preset script, through the toolbar's
 * loadAll.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunScriptListener implements ActionListener {
	private LogcatToolBar page=null;
	RunScriptListener(LogcatToolBar page)
	{
		this.page=page;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.page.loadAll();
	}
}
