/*
 * Runnable that, when run, calls the tree's expandNode with the model, tree node, path and
 * expansion flag captured at construction, so the call can be deferred.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.tree.ItemNode;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class UpdateNodeTask implements Runnable {

    final VariableTree tree;
    final DefaultTreeModel model;
    final ItemNode treeNode;
    final TreePath path;
    final boolean expanded;

    UpdateNodeTask(VariableTree tree, DefaultTreeModel model, 
            ItemNode treeNode, TreePath path, boolean expanded) {
        this.tree = tree;
        this.model = model;
        this.treeNode = treeNode;
        this.path = path;
        this.expanded = expanded;
    }

    public void run() {
        tree.expandNode(model, treeNode, path, expanded);
    }
}
