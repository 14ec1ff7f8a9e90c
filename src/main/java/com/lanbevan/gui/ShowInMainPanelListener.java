/*
 * Menu action that asks GUI to show, in the main panel, the EmbeddedPanel captured when the menu
 * was built.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInMainPanelListener implements ActionListener {
	private LogcatToolBar page=null;
	EmbeddedPanel panel=null;
	ShowInMainPanelListener(LogcatToolBar page, EmbeddedPanel panel)
	{
		this.page=page;
		this.panel=panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		GUI.showInMainPanel(panel);
	}
}
