/*
 * Base for trace tree nodes. The type field marks the kind: TraceTree casts type 0 to
 * SearchTreeNode and type 1 to SourceLineNode, and EllipsisNode uses 2. Subclasses supply the
 * label, file path, activation, comment and refresh behaviour. HTML formatting falls back to the
 * owning tree's own highlightKeys only when the shared SearchTree holds no highlight keys for this
 * node's tree id.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;
import com.lanbevan.gui.tree.SearchTree;
import com.lanbevan.gui.tree.TreeNodeBase;

import java.util.ArrayList;

import javax.swing.ImageIcon;

abstract class TraceNode extends TreeNodeBase{
	int type = 0;
	RemoteServerConfigure remoteServer = null;

	abstract TraceNode findChild(String key, boolean b);
	abstract String getLabel();
	abstract String getFilePath();
	abstract String getClassName();
	abstract boolean activate(boolean remote);
	abstract void addComment(String text, boolean remote);
	abstract void refresh();
	abstract ImageIcon getIcon();
	abstract TraceNode getOwner();

    @Override
	public String makeFormatText(String text, boolean links){
		String html = super.makeFormatText(text, links);

		ArrayList<String> keys = SearchTree.getHighlihgtKey(getTreeId());

		if(keys == null || keys.size() == 0){
			TraceTree tree = (TraceTree)SearchTree.getColorTree(getTreeId());
			if(tree != null && tree.highlightKeys != null && tree.highlightKeys.size() > 0){
				html = makeHighlightText(html, tree.highlightKeys);
			}
		}

		return html;
	}
}
