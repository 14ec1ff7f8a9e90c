/*
 * Tells the tree model that the whole structure under the top node changed, so every row is
 * rebuilt.
 */
package com.lanbevan.gui.variables;

class RefreshRootTask implements Runnable {

    final VariableTree tree;

    RefreshRootTask(VariableTree tree) {
        this.tree = tree;
    }

    public void run() {
        tree.getTreeModel().nodeStructureChanged(tree.mTopTreeNode);
    }
}
