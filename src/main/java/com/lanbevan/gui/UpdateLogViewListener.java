package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateLogViewListener implements ActionListener {

	private LogcatToolBar page=null;
	UpdateLogViewListener(LogcatToolBar page)
	{
		this.page=page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Offered only when logView is set. The cast requires that view to be a LogView.
		LogView view = (LogView)this.page.logView;
		view.reapplyFilter(this.page.viewSettings);
	}
	
	
}
