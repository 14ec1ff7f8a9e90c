/*
 * Linear history of shown doc nodes, where index marks the current entry.
 */
package com.lanbevan.gui.codeparser;

import com.sun.tools.doclets.formats.html.JavaDocNode;

import java.util.ArrayList;
import java.util.HashMap;

public class NodeHistory
{
	int index = 0;
	ArrayList<NodeEntry> entries = new ArrayList<>();
	
	private void removeFrom(int index)
	{
		ArrayList<NodeEntry> removes = new ArrayList<>();
		for(int i = index; i < this.entries.size(); i ++)
			removes.add(this.entries.get(i));
		this.entries.removeAll(removes);
	}
	
	/**
	 * Drops entries after index, then appends node and makes it current unless it is already
	 * current. With A, B, C and index 1, recording D leaves A, B, D with index 2.
	 */
	void recordNode(HashMap<Integer, JavaDocNode> dictMap, JavaDocNode node)
	{
		if(!entries.isEmpty() && entries.get(index).node == node)
		{
			// 相同，不记录
			removeFrom(index + 1);
			return;
		}
		
		removeFrom(index + 1);
		
		NodeEntry entry = new NodeEntry(node, dictMap);
		this.entries.add(entry);
		
		index = this.entries.size() - 1;
	}
}
