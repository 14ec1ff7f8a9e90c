/*
 * Tree-model wrapper that wraps each child it returns in another FolderCountNode. It reports zero
 * children for any item whose first child is a type-1 node, so folders holding file nodes render
 * as leaves. Only the first child is checked.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.TreeItem;

import javax.swing.tree.TreeNode;

class FolderCountNode extends ItemNode {
	public FolderCountNode(TreeItem item, ItemNode parent, int level) {
		super(item, parent, level);
	}

	//folders that hold file nodes are shown as leaves
	public int getChildCount(){
		int childCount = item.getChildNodeCount();
		if(childCount > 0){
			TraceNode node = (TraceNode)((TraceNode)item).getChild(0);
			if(node.type == 1)
				childCount = 0;
		}

		return childCount;
	}

	public TreeNode getChildAt(int childIndex){
		TreeItem n = item.getChild(childIndex);
		if(n == null) return null;
		return new FolderCountNode(n, this, childIndex);
	}
}
