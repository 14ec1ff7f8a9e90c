/*
 * Menu action that expands the tree from its model root with all false. Folders holding file nodes
 * stay collapsed only when they have more than 100 children.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class ExpandAllAction implements ActionListener {
    final TraceTree tree;

    ExpandAllAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        tree.expandRecursively(new TreePath(root), false);
    }
}
