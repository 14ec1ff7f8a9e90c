/*
 * Mouse handler for the tree and its viewport. A right click opens the panel's context menu. Any
 * double click whose lead selection row is a leaf selects that row and opens it with viewNode, so
 * a right double-click does both.
 */
package com.lanbevan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import com.lanbevan.gui.tree.ItemNode;

class TreeMouseListener extends MouseAdapter {
	final SourceTreePanel owner;

	TreeMouseListener(SourceTreePanel instance) {
		this.owner = instance;
	}

	public void mouseClicked(MouseEvent me) {
		if (SwingUtilities.isRightMouseButton(me)) {
			owner.showContextMenu(me);
		}

		if (me.getClickCount() == 2) {
			// The lead selection row, not the point clicked, decides what is opened; -1 means no
			// row is selected.
			int row = owner.tree.getLeadSelectionRow();
			if (row >= 0) {
				TreePath path = owner.tree.getPathForRow(row);
				ItemNode tn = (ItemNode) path.getLastPathComponent();
				if (tn.isLeaf()) {
					owner.tree.setSelectionPath(path);
					owner.viewNode(tn);
				}
			}
		}
	}
}
