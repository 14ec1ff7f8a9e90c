/*
 * Pool task that asks `BreakManager` to install all breakpoints again.
 */
package com.lanbevan.gui;

class ResumeBreakTask implements Runnable {
    final InvokeLaterTask owner;
    ResumeBreakTask(InvokeLaterTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        BreakManager.getInstance().reinstallBreaks();
    }
}
