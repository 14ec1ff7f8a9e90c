/*
 * Menu action that stores the detail pane checkbox state in AppSettings.logCatDetailPanel and then
 * updates the table's detail panel.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class LogDetailPaneListener implements ActionListener {
	private LogcatToolBar page=null;
	JCheckBoxMenuItem item=null;
	LogDetailPaneListener(LogcatToolBar page,JCheckBoxMenuItem item)
	{
		this.page=page;
		this.item=item;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Reads the checkbox after Swing has toggled it, so the setting matches what the user now
		// sees.
		AppSettings.logCatDetailPanel = this.item.isSelected();
		if( AppSettings.logCatDetailPanel )
		{
			this.page.table.showDetailPanel();			
		}
		else
		{
			this.page.table.setDetailVisible(true);
		}
	}
	
}
