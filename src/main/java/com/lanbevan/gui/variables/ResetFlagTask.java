/*
 * Clears the tree's refreshing flag, and if an event set refreshed in the meantime, reloads the
 * root.
 */
package com.lanbevan.gui.variables;

class ResetFlagTask implements Runnable {

    final ExpandParentTask task;

    ResetFlagTask(ExpandParentTask task) {
        this.task = task;
    }

    public void run() {
        task.tree.refreshing = false;
        if (task.tree.refreshed) {
            task.tree.refreshAll();
        }
    }
}
