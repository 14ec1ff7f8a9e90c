/*
 * When run, hands the wrapped task to SystemUtils.threadPool and returns at once.
 */
package com.lanbevan.gui.utils;

final class PoolSubmitTask implements Runnable{
     final Runnable task;
     PoolSubmitTask(Runnable task) {
        this.task=task;
    }
     @Override
    public void run() {
        SystemUtils.threadPool.execute(task);
    }

}
