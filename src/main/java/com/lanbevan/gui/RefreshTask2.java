package com.lanbevan.gui;

/**
 * Starts the jdwp listener on a pool thread. Each event it reports refreshes the search list.
 */
class RefreshTask2 implements Runnable
{
    final ProcessLoadTask task;

    RefreshTask2(ProcessLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.dialog.processManager.startJdwpListener(new RefreshActionListener4(this));
    }
}
