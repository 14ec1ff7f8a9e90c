/*
 * Links the path combo box and the file tree. Choosing a path rebuilds the tree from the combo's
 * text and expands it fully, and picking a node writes that node's path back into the combo.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.TreeSelectionCallback;
import com.lanbevan.gui.utils.TreeExpansionHelper;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class SearchTreeCallback implements TreeSelectionCallback {

	final RemoteCodeSearchPanel owner;

	SearchTreeCallback(RemoteCodeSearchPanel remotecodesearchpanel) {
		super();
		owner = remotecodesearchpanel;
	}

	@Override
	public void onPathChosen() {
        // The combo's editor text is parsed into a NamedTreeNode root, and the new model replaces
        // the old tree completely rather than merging into it.
        NamedTreeNode root2 = RemoteCodeSearchPanel.parseNodePath(owner.pathCombo.getEditor().getItem().toString());
        DefaultTreeModel model = new DefaultTreeModel(root2);

        owner.fileTree.setModel(model);
        TreeExpansionHelper.setExpandedRecursive(owner.fileTree, new TreePath(root2), true);
	}

	@Override
	public void onNodePicked(TreeNode node) {
		// Each picked node must be a NamedTreeNode, or the cast throws.
		owner.pathCombo.getEditor().setItem(((NamedTreeNode) node).getPath());
	}

}
