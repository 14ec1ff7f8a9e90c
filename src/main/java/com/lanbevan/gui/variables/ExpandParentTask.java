/*
 * Reloads the tree from its top node along the parent of the given path, passing true. It then
 * queues ResetFlagTask so the refreshing state is cleared afterwards.
 */
package com.lanbevan.gui.variables;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

class ExpandParentTask implements Runnable {
    final VariableTree tree;
    final TreePath path;

    ExpandParentTask(VariableTree tree, TreePath path) {
        this.tree = tree;
        this.path = path;
    }

    public void run() {
        tree.refreshNodeLater(tree.getTreeModel(),
                tree.mTopTreeNode,
                path.getParentPath(),
                true);
        SwingUtilities.invokeLater(new ResetFlagTask(this));
    }
}
