package com.lanbevan.gui;

class RebaseDoneTask implements Runnable
{
	final RebaseTask task;
	
	RebaseDoneTask(RebaseTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		// Rows cached before the reload hold their old indexes.
		this.task.page.logModel.invalidateCache();
		this.task.page.logModel.tableModel.fireTableDataChanged();

		// A negative preserveRow means rebase had no selection to restore, so the selection is
		// left alone.
		if (this.task.preserveRow >= 0)
		{
			this.task.page.table.changeSelection(this.task.preserveRow - 1, 0, false, false);
		}
	}
}
