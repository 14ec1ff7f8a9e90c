/*
 * Runs on the Swing event thread and passes breakpoint reinstallation to the shared thread pool,
 * so the event thread is not blocked.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.SystemUtils;

class InvokeLaterTask implements Runnable {
    final BreakStateCallback owner;
    InvokeLaterTask(BreakStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SystemUtils.threadPool.execute(new ResumeBreakTask(this));
    }
}
