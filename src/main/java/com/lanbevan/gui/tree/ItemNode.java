/*
 * Presents a TreeItem hierarchy to Swing as TreeNodes. Wrappers are created on demand by
 * getChildAt, and each one holds its item, its parent wrapper and its own position under that
 * parent. getIndex reads that stored position, which is what DefaultTreeModel events use to find a
 * node. Paths are built by walking parent links, and titles are joined with dots.
 */
package com.lanbevan.gui.tree;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class ItemNode<T extends TreeItem> implements TreeNode {
    protected T item = null;
    ItemNode parentNode = null;

    /**
     * Position of this node among its parent's children, fixed when the wrapper is built; the root
     * is given 0.
     */
    int index = 0;

    public ItemNode(T item, ItemNode parentNode, int index) {
        this.item = item;
        this.parentNode = parentNode;
        this.index = index;
    }

    public T getItem() {
        return item;
    }

    @Override

    public TreeNode getChildAt(int childIndex) {
    	// Every call builds a new wrapper, so two calls for the same child return distinct objects
    	// that wrap the same item.
    	TreeItem childItem = item.getChild(childIndex);
    	if(childItem == null) return null;
    	
    	ItemNode childNode = new ItemNode(childItem, this, childIndex);

        return childNode;


    }

    @Override

    public int getChildCount() {

        return item.getChildNodeCount();

    }

    @Override
    public TreeNode getParent() {
        return parentNode;
    }

    @Override

    public int getIndex(TreeNode node) {

        // Trusts the index stored in the child and does not check that the node belongs to this
        // parent; a node that is not an ItemNode throws ClassCastException.
        ItemNode childNode = (ItemNode) node;

        return childNode.index;

    }

    /**

     * Returns the index of node in the receivers children. If the receiver
     * does not

     * contain node, -1 will be returned.

     */

    public int indexOfChild(Object node) {

        // Compares by identity against the wrapped TreeItems, so callers must pass a child item,
        // not an ItemNode; an ItemNode always yields -1.
        int size = item.getChildNodeCount();

        for (int i = 0; i < size; i++) {

            Object kid = item.getChild(i);

            if (kid == node) {

                return i;

            }

        }

        return -1;

    }

    // Update the index entry of each child node

    public void refreshIndices() {
        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            ItemNode childNode = (ItemNode) getChildAt(i);

            childNode.index = i;
        }
    }

    @Override

    public boolean getAllowsChildren() {

        return false;

    }

    @Override
    public boolean isLeaf() {
        return item.isLeaf();

    }

    @Override

    /**

     * Returns the children of the receiver as an Enumeration.

     *
     */

    public Enumeration children() {

        return new ItemChildEnumeration(this);

    }

    public String toString() {

        return item.toString();

    }

    /**
     * Recurses up to the root, so a root "a" with child "b" and grandchild "c" gives "a.b.c".
     */
    public String getTitlePath() {
        if (parentNode == null) {
            return item.getText();
        }

        return parentNode.getTitlePath() + "." + item.getText();
    }

    /**
     * Consumes the index list from the front, emptying the caller's list and adding one node per
     * level; for [2, 0] it adds child 2 of this node, then child 0 of that child. An empty list
     * adds nothing.
     */
    public void appendPath(ArrayList<Integer> childIndexList, ArrayList<ItemNode> path) {
        if (childIndexList.size() <= 0)
            return;

        int nIndex = childIndexList.get(0).intValue();
        ItemNode childNode = (ItemNode) getChildAt(nIndex);
        path.add(childNode);
        childIndexList.remove(0);

        if (path != null && childIndexList.size() > 0) {
            childNode.appendPath(childIndexList, path);
        }

        return;
    }

    /**
     * Each call inserts at index 0 before recursing upward, so the list ends up ordered from the
     * root down to this node.
     */
    public void prependTitles(ArrayList<String> titleList) {
        ItemNode parentNode = (ItemNode) this.getParent();

        titleList.add(0, item.getText());

        if (parentNode != null) {
            parentNode.prependTitles(titleList);
        }
    }
}
