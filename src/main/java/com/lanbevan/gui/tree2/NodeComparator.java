/*
 * Orders sibling trace nodes: the higher type sorts first, so type-1 source lines come before
 * type-0 nodes. Lines sort by ascending line number and then by label ignoring case, and all other
 * nodes sort by label alone.
 */
package com.lanbevan.gui.tree2;

import java.util.Comparator;

class NodeComparator implements Comparator
{
    final SearchTreeNode owner;

    NodeComparator(SearchTreeNode owner)
    {
        this.owner = owner;
    }

    public int compareNodes(TraceNode node1, TraceNode node2)
    {
        // The result is node2.type minus node1.type, so a type-1 node against a type-0 node gives
        // 0-1 = -1 and comes first.
        if (node1.type!=node2.type) return node2.type-node1.type;

        if (node1.type== 1)
        {
            int line1 = ((SourceLineNode) node1).lineNumber.intValue();
            int line2 = ((SourceLineNode) node2).lineNumber.intValue();
            if (line1!=line2)
                return line1-line2;
            else
                return node1.getLabel().toLowerCase().compareToIgnoreCase(node2.getLabel().toLowerCase());
        }
        else
            return node1.getLabel().toLowerCase().compareToIgnoreCase(node2.getLabel().toLowerCase());
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareNodes((TraceNode) o1, (TraceNode) o2);
    }
}
