/*
 * Toolbar action that asks the toolbar's table to open its dialog for the currently selected row.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogcatQuickFindListener implements ActionListener {
	private LogcatToolBar page=null;
	LogcatQuickFindListener(LogcatToolBar page)
	{
		this.page=page;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {			
		this.page.table.showSelectedRowDialog();
	}
}
