/*
 * Appends one value node per reference, in list order, each labelled with its reference string,
 * then reports the structure change for the node's tree id relative to head.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.VmSession;
import com.lanbevan.gui.tree.SearchTree;
import com.sun.jdi.ObjectReference;

import java.util.ArrayList;

/**
 * Adds the collected referrers as children of the node and redraws the tree below head.
 */
class ChildrenAppender implements Runnable {
    final VariableNode node;
    final ArrayList<ObjectReference> refs;
    final VariableNode head;

    ChildrenAppender(VariableNode node, ArrayList<ObjectReference> refs, VariableNode head) {
        this.node = node;
        this.refs = refs;
        this.head = head;
    }

    public void run() {
        for (ObjectReference ref : refs) {
            node.addValueNode(VmSession.toReferenceString(ref), ref);
        }
        // The flag is set only after every child is added, so an empty refs list still marks the
        // node loaded, with no children.
        node.loaded = true;
        SearchTree.updateNodeStructureChanged(node.getTreeId(), head);
    }
}
