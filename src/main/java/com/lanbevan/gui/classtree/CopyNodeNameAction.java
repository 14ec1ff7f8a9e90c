/*
 * Copies a tree node's qualified name to the clipboard: the path and the node text joined with a
 * dot, or the text alone when the path is empty, so path a.b and text C give a.b.C.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class CopyNodeNameAction implements ActionListener {
		final com.lanbevan.gui.classtree.ClassTreeNode node;
		final ClassBrowser owner;
		CopyNodeNameAction(ClassBrowser owner, com.lanbevan.gui.classtree.ClassTreeNode node) {
			this.owner = owner;
			this.node = node;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			String path = node.getPath();
			if(path.length() > 0) path += ".";
			com.lanbevan.gui.utils.SystemUtils.copyToClipboard(path + node.text);
		}
	}
