/*
 * Holds one tree and one path fixed at construction, and on each action passes both to
 * TreeExpansionHelper.setExpandedRecursive with false.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

final class TreeExpandPathAction implements ActionListener {
	final javax.swing.JTree tree;

	final TreePath path;

	TreeExpandPathAction(javax.swing.JTree tree, TreePath path) {
		this.tree = tree;
		this.path = path;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		TreeExpansionHelper.setExpandedRecursive(tree, path, false);
	}
}
