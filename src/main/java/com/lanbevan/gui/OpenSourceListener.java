/*
 * On mouse release, passes the full path of the node's item to SearchWindow.showOrDelegate along
 * with the GUI base path.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.lanbevan.gui.tree.ItemNode;

class OpenSourceListener extends MouseAdapter {
	final ItemNode node;
	final SourceTreePanel owner;

	OpenSourceListener(SourceTreePanel owner, ItemNode node) {
		this.owner = owner;
		this.node = node;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The node's item must be a SourceNode, or this cast fails.
		String path = ((SourceNode) node.getItem()).getFullPath();
		SearchWindow.showOrDelegate("", false, 0, GUI.getBasePath(), "", path);
	}
}
