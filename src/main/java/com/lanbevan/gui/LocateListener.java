/*
 * When the menu item fires, asks the owner panel's code tree to go to the stored node's line and
 * then to locate that node, in that order.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.codeparser.StructNode;

class LocateListener implements ActionListener {
	final StructNode node;
	final StructurePanel owner;

	LocateListener(StructurePanel owner, StructNode node) {
		this.owner = owner;
		this.node = node;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.tree.gotoLine(node);
		owner.tree.locateCurrentNode(node);
	}
}
