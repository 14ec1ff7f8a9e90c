/*
 * Calls TreeExpansionHelper.setExpandedRecursive with false for each direct child of the model
 * root, using one root-to-child path per child. The root itself is never passed, and a root with
 * no children leaves the tree untouched.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

final class TreeExpandChildrenAction implements ActionListener {
	final javax.swing.JTree tree;

	TreeExpandChildrenAction(javax.swing.JTree tree) {
		this.tree = tree;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		TreePath rootPath = new TreePath(root);
		for (Enumeration children = root.children(); children.hasMoreElements();) {
			TreePath childPath = rootPath.pathByAddingChild((TreeNode) children.nextElement());
			TreeExpansionHelper.setExpandedRecursive(tree, childPath, false);
		}
	}
}
