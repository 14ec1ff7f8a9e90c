/*
 * Menu action, offered while the toolbar sits inside the editor tabs, that hands the EmbeddedPanel
 * captured at menu build time to GUI.showInTool.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInToolListener implements ActionListener {
	private LogcatToolBar page=null;
	
	EmbeddedPanel panel=null;
	
	ShowInToolListener(LogcatToolBar page, EmbeddedPanel panel)
	{
		this.page=page;
		this.panel=panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		GUI.showInTool(this.panel);
	}
}
