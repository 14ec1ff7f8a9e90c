/*
 * Menu action that delegates to the table's selectScript method when the select-script item is
 * chosen.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectScriptListener implements ActionListener {
	private LogcatToolBar page=null;
	SelectScriptListener(LogcatToolBar page)
	{
		this.page=page;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.page.table.selectScript();
	}
	
}
