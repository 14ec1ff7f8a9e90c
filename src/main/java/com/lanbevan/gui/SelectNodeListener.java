/*
 * Runs after the add-library reload to select the row recorded before it. The saved titles, which
 * exclude the root, are resolved to a data node under the new root. That node's index path is
 * expanded from the root's tree node into a chain of tree nodes through appendPath, and the chain
 * becomes the selection path. An empty title list selects nothing.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

import com.lanbevan.gui.tree.ItemNode;

class SelectNodeListener implements ActionListener {
	final AddLibraryRefreshListener refresh;

	SelectNodeListener(AddLibraryRefreshListener refresh) {
		this.refresh = refresh;
	}

	@Override
	public void actionPerformed(ActionEvent se) {
		if (refresh.indexPaths.size() > 0) {
			ArrayList indexPath = refresh.listener.panel.rootNode.findChildByPath(refresh.indexPaths).getIndexPath();
			ArrayList<ItemNode> nodes = new ArrayList();
			ItemNode rootTreeNode = refresh.listener.panel.tree.getTreeNodeByDataNode(refresh.listener.panel.rootNode);
			nodes.add(rootTreeNode);
			// nodes starts with the root tree node, so the chain runs from the root down to the
			// target, as TreePath needs.
			rootTreeNode.appendPath(indexPath, nodes);
			TreePath path = new TreePath(nodes.toArray(new ItemNode[nodes.size()]));
			refresh.listener.panel.tree.setSelectionPath(path);
		}
	}
}
