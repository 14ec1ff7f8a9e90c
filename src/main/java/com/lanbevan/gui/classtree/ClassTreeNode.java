/*
 * Builds a tree of dotted type names in which each package segment becomes a node with no
 * ReferenceType and the final segment becomes a node holding the JDI type. insertPath walks a name
 * one segment at a time and reuses existing children whose text matches exactly, so adding
 * "java.util.List" and then "java.util.Map" shares the "java" and "util" nodes. removePath walks
 * the same way and prunes package nodes left without children. getPath rebuilds the dotted name by
 * climbing the parents up to the panel's root node, and collectMatches searches a subtree by terms
 * or by a pattern.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.tree.TreeNodeBase;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.TextUtils;
import com.sun.jdi.ReferenceType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.regex.Pattern;

class ClassTreeNode extends TreeNodeBase {
    String text;
    private ReferenceType type;
    final ClassBrowser panel;

    ClassTreeNode(ClassBrowser panel, String text, ReferenceType type) {
        super();
        this.panel = panel;
        this.text = text;
        this.type = type;
    }

    /**
     * Constructs a <code>String</code> containing an HTML string of the
     * node's text.
     *
     * @param isMarked <code>true</code> if the item corresponding to this list item is
     *                 marked for some emphasis, <code>false</code> if not marked
     * @param highlightColor the background color used for the mark
     * @return the HTML-formatted string
     */
    @Override
    public String getFormatTitle(boolean isMarked, Color highlightColor) {
        String fmt = makeFormatText(this.getText());

        if (isMarked) {
            // Each channel becomes two lowercase hex digits, so the color (255, 200, 0) gives
            // "ffc800".
            String colorString = String.format("%02x%02x%02x",
                    highlightColor.getRed(), highlightColor.getGreen(),
                    highlightColor.getBlue());
            fmt = "<span style='background:#" + colorString + "'>" + fmt
                    + "</span>";

        }
        return fmt;
    }

    @Override
    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ReferenceType getType() {
        return this.type;
    }

    public String getTypeName() {
        return this.type.name();
    }

    private boolean isUnresolved() {
        return this.type == null;
    }

    /**
     * A node counts as a leaf whenever it holds a type, so package nodes show as branches even
     * when they have no children.
     */
    @Override
    public boolean isLeaf() {
        return !isUnresolved();
    }

    public void addType(ReferenceType cl) {
        insertPath(cl.name(), cl);
    }

    /**
     * An empty path ends the recursion, which happens after the last segment has been consumed.
     */
    final void insertPath(String path, ReferenceType cl) {
        if (path.isEmpty()) {
            return;
        }
        int index = path.indexOf('.');
        if (index < 0) {
            findOrAddChild(path, cl);
        } else {
            String packageName = path.substring(0, index);
            String remain = path.substring(index + 1);
            // Intermediate segments are always created without a type, so they act as package
            // nodes.
            ClassTreeNode childNode = findOrAddChild(packageName, null);
            childNode.insertPath(remain, cl);
        }
    }

    /**
     * The match is exact and case-sensitive, and only the first child with that text is returned;
     * a new child is appended at the end, so children keep insertion order.
     */
    private ClassTreeNode findOrAddChild(String name, ReferenceType cl) {
        ClassTreeNode childNode = null;
        for (int i = 0; i < getChildNodeCount(); i++) {
            ClassTreeNode checkNode = (ClassTreeNode) getChild(i);
            if (name.compareTo(checkNode.text) == 0) {
                childNode = checkNode;
                break;
            }
        }
        if (childNode == null) {
            childNode = new ClassTreeNode(panel, name, cl);
            addChild(childNode);
        }
        return childNode;
    }


    public void removePath(String path) {
        if (path.isEmpty()) {
            return;
        }
        int index = path.indexOf('.');
        if (index < 0) {
            ClassTreeNode node = findChild(path);
            // The final segment is removed only when this node is a package node, that is, when
            // its type is null.
            if (isUnresolved()) {
                removeChild(node);
            }
        } else {
            String token = path.substring(0, index);
            String remain = path.substring(index + 1);
            ClassTreeNode childNode = findChild(token);
            childNode.removePath(remain);
            // After the recursive call, a child package emptied by it is dropped. Removing
            // "a.b.C", where b held only C, removes C, then b, and then a if a is left with no
            // children.
            if (isUnresolved() && childNode.getChildNodeCount() < 1){
            	removeChild(childNode);
            }
        }
    }

    public String getPath() {
        String path = "";
        ClassTreeNode parent = (ClassTreeNode) parent();
        // The panel's root node contributes no segment, and its direct child gets "". That child's
        // children then get their own text with no leading dot, for example "java", and the level
        // below gets "java.util".
        if (parent != null && parent != panel.rootNode) {
            String parentPath = parent.getPath();
            if (!parentPath.isEmpty()) {
                parentPath = parentPath + ".";
            }
            path = parentPath + this.text;
        }
        return path;
    }

    private ClassTreeNode findChild(String name) {
        for (int i = 0; i < getChildNodeCount(); i++) {
            ClassTreeNode childNode = (ClassTreeNode) getChild(i);
            int comp = name.compareTo(childNode.text);
            if (comp == 0) {
                return childNode;
            }
        }
        return null;
    }


    public void collectMatches(ArrayList<ClassTreeNode> collectedNodes,
                               ArrayHolder keys, Pattern pattern, boolean fullySpecified) {
        String name = this.text;
        if (fullySpecified) {
            name = getPath();
        }
        // Everything from the first parenthesis on is ignored, so "foo(int)" is matched as "foo".
        if (name.indexOf("(") >= 0) {
            name = name.substring(0, name.indexOf("("));
        }
        // The search terms are checked first, and the pattern only when the terms are null or do
        // not all match, so a node is added at most once per visit.
        if ((keys != null) && TextUtils.containsAllTerms(name, keys)) {
            collectedNodes.add(this);
        } else if ((pattern != null) && pattern.matcher(name).find()) {
            collectedNodes.add(this);
        }
        if (childs() == null) {
            return;
        }
        for (int i = 0; i < getChildNodeCount(); i++) {
            ((ClassTreeNode) getChild(i)).collectMatches(collectedNodes,
                    keys, pattern, fullySpecified);
        }
    }
}
