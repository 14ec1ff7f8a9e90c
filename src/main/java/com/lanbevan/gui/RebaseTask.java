/*
 * Reloads the log store on whichever thread runs it, then hands a RebaseDoneTask to the Swing
 * event thread to refresh the table and restore the kept selection.
 */
package com.lanbevan.gui;

import javax.swing.SwingUtilities;

class RebaseTask implements Runnable
{
	final LogcatToolBar page;
	final boolean reload;
	final int preserveRow;
	
	RebaseTask(LogcatToolBar page, boolean reloadLogLevel, int preserveRow)
	{
		this.page = page;
		this.reload = reloadLogLevel;
		this.preserveRow = preserveRow;
	}

	@Override
	public void run()
	{
		this.page.logModel.reload(this.reload);

		// refresh the table on the gui thread
		SwingUtilities.invokeLater(new RebaseDoneTask(this));
		
	}
}
