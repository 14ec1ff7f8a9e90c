/*
 * Calls TreeExpansionHelper.setExpandedRecursive with true on a path holding only the model root,
 * so it starts from the top of the tree.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

final class TreeExpandAllAction implements ActionListener {
	final JTree tree;

	TreeExpandAllAction(JTree tree) {
		this.tree = tree;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The model root must be a TreeNode, or this cast throws.
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		TreeExpansionHelper.setExpandedRecursive(tree, new TreePath(root), true);
	}
}
