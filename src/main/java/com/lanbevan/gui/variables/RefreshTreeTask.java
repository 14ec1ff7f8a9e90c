/*
 * Event-thread step that holds the tree's root lock while it rebuilds the evaluated node's row,
 * reports a structure change for that node, and repaints the tree.
 */
package com.lanbevan.gui.variables;

class RefreshTreeTask implements Runnable {

    final EvaluateTask task;

    RefreshTreeTask(EvaluateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized(task.tree.root) {
            task.tree.refreshNode(task.tree.getTreeModel(), task.path, task.treeNode);
            task.tree.getTreeModel().nodeStructureChanged(task.treeNode);
            task.tree.updateUI();
        }
    }

}
