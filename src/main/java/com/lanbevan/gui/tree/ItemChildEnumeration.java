package com.lanbevan.gui.tree;

import java.util.Enumeration;

/**

 * An implementation of java.util.Enumeration that simplifies iterating over a
 * node's children.

 *
 */

class ItemChildEnumeration implements Enumeration {

    int position;

    final ItemNode node;

    /**

     * Construct an enumeration on the children of aNode.
     *
     */

    public ItemChildEnumeration(ItemNode aNode) {

        node = aNode;

        position = 0;

    }

    /**
     * Answer whether the receiver has more children.
     *
     */

    @Override

    public boolean hasMoreElements() {

        // Reads the count again on each call, so changes in the item during iteration are seen.
        return position < node.getChildCount();

    }

    /**
     * Answer the receivers next element
     *
     */

    @Override

    public Object nextElement() {
        position++;

        // Past the end it returns whatever getChildAt gives instead of throwing. Each element is a
        // new wrapper.
        return node.getChildAt(position - 1);

    }

}
