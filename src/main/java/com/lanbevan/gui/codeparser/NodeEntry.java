/*
 * History entry pairing a shown doc node with the position-keyed node map current when it was
 * recorded.
 */
package com.lanbevan.gui.codeparser;

import com.sun.tools.doclets.formats.html.JavaDocNode;

import java.util.HashMap;

public class NodeEntry
{
	JavaDocNode node;
	HashMap<Integer, JavaDocNode> nodesByPosition;
	
	public NodeEntry(JavaDocNode node, HashMap<Integer, JavaDocNode> nodesByPosition)
	{
		this.node = node;
		this.nodesByPosition = nodesByPosition;
	}
}
