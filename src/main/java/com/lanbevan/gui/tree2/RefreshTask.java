/*
 * Runnable that expands the setup task's tree through expandAllNodes once the model is built.
 */
package com.lanbevan.gui.tree2;

class RefreshTask implements Runnable {
    final SetupTask task;

    RefreshTask(SetupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.tree.expandAllNodes();
    }
}
