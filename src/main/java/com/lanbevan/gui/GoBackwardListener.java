/*
 * Toolbar action that calls gotoNextMatch on the toolbar's table each time the backward button is
 * pressed.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoBackwardListener implements ActionListener {
	private LogcatToolBar page=null;
	GoBackwardListener(LogcatToolBar page)
	{
		this.page=page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.page.table.gotoNextMatch();
	}
}
