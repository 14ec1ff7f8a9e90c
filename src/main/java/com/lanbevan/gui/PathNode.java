/*
 * Finds or creates a path of named nodes in a tree, reusing a child with an exactly equal name at
 * each level.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

class PathNode {
	String name;
	String value;

	ArrayList<PathNode> children = null;

	static PathNode findOrCreateNode(ArrayList<PathNode> nodes,
			ArrayList<String> names) {
		if (names.size() <= 0)
			return null;
		String item = names.get(0);
		// Consumes the caller's list: for [a, b] it returns node b under a and leaves the list
		// empty, and an empty list returns null.
		names.remove(0);

		PathNode node = null;
		for (PathNode it : nodes) {
			if (it.name.equals(item)) {
				node = it;
				break;
			}
		}

		if (node == null) {
			node = new PathNode();
			node.name = item;
			nodes.add(node);
		}

		PathNode result = node;
		if (names.size() > 0) {
			if (node.children == null) {
				node.children = new ArrayList<PathNode>();
			}
			
			result = findOrCreateNode(node.children, names);
		}
		
		return result;
	}
}
