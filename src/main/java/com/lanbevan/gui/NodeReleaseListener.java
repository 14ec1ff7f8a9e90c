/*
 * Mouse listener bound to one tree node; on release it asks the owning SourceTreePanel to view
 * that node.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.lanbevan.gui.tree.ItemNode;

class NodeReleaseListener extends MouseAdapter {
	final ItemNode node;
	final SourceTreePanel owner;

	NodeReleaseListener(SourceTreePanel owner, ItemNode node) {
		this.owner = owner;
		this.node = node;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.viewNode(node);
	}
}
