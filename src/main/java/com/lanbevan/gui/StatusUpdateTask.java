/*
 * Runs on the event thread, posted by ProgressDialog.showStatusAndWait. It shows the message on
 * the current dialog, then signals the waiting thread while holding the lock, as Condition.signal
 * requires.
 */
package com.lanbevan.gui;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

final class StatusUpdateTask implements Runnable
{
    final String status;
    final Lock lock;
    final Condition condition;

    StatusUpdateTask(String status, Lock lock, Condition condition)
    {
        this.status = status;
        this.lock = lock;
        this.condition = condition;
    }
    @Override
    public void run()
    {
        ProgressDialog.instance.showFinalMessage(status);
        lock.lock();
        condition.signal();
        lock.unlock();
    }
}
