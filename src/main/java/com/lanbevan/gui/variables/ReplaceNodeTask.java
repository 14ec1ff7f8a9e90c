/*
 * Event-thread step that, holding the root lock, removes the old node from the root and adds the
 * newly evaluated one.
 */
package com.lanbevan.gui.variables;

class ReplaceNodeTask implements Runnable {

    final EvaluateReplaceTask task;
    final VariableNode newNode;

    ReplaceNodeTask(EvaluateReplaceTask task, VariableNode newNode) {
        this.task = task;
        this.newNode = newNode;
    }

    @Override
    public void run() {
        synchronized(task.tree.root) {
            try {
                task.tree.root.removeChild(task.node);
                task.tree.root.addChild(newNode);
                // The model is told the insertion happened at the last child index, count - 1;
                // with three children after the swap, that index is 2. A full structure refresh
                // follows.
                task.tree.getTreeModel().nodesWereInserted(task.tree.mTopTreeNode,
                        new int[] { task.tree.root.getChildNodeCount() - 1});
                task.tree.getTreeModel().nodeStructureChanged(task.tree.mTopTreeNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
