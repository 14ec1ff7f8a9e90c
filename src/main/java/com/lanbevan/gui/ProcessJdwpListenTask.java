/*
 * Runnable that starts the process manager's JDWP listener, with refreshes routed through this
 * task.
 */
package com.lanbevan.gui;

class ProcessJdwpListenTask implements Runnable
{
    final ProcessLoadTask task;

    ProcessJdwpListenTask(ProcessLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.dialog.processManager.startJdwpListener(new JdwpProcessRefreshListener(this));
    }
}
