package com.lanbevan.gui.classtree;

import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.ItemRenderer;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMDisconnectedException;

import java.awt.Component;

import javax.swing.JTree;

/**
 * Renders cells of the class tree. Leaf cells get the class icon plus a secondary icon built from
 * the type's public, protected, private, static and final flags, and other cells get the package
 * icon with no secondary icon. The value of a leaf cell is expected to be an ItemNode wrapping a
 * ClassTreeNode.
 */
class TreeNodeRenderer extends ItemRenderer {
    final ClassBrowser panel;

    public TreeNodeRenderer(ClassBrowser panel) {
        super(true);
        this.panel = panel;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                row, hasFocus);
        // The leaf flag comes from the JTree, which takes it from the node's isLeaf.
        if (leaf) {
            super.setIcon(FileIcons.classIcon);
            if (value instanceof ItemNode) {
                ItemNode realNode = (ItemNode) value;
                ClassTreeNode classNode = (ClassTreeNode) realNode.getItem();
                // An ItemNode with no item, or a node without a type, keeps the class icon but
                // shows no modifier icon.
                if (classNode == null) {
                    super.setSecondaryIcon(null);
                    return this;
                }
                ReferenceType cl = classNode.getType();
                if (cl == null) {
                    super.setSecondaryIcon(null);
                    return this;
                }
                // If the debuggee has disconnected, the modifier icon is cleared and rendering
                // goes on.
                try {
                    super.setSecondaryIcon(FileIcons.getModifierIcon(cl
                            .isPublic(), cl.isProtected(), cl
                            .isPrivate(), cl.isStatic(), cl.isFinal()));
                } catch (VMDisconnectedException vmde) {
                    // Each modifier query talks to the debuggee, so a disconnect at this point
                    // only clears the secondary icon.
                    super.setSecondaryIcon(null);
                }
            }
        } else {
            super.setIcon(FileIcons.packageIcon);
            super.setSecondaryIcon(null);
        }
        return this;
    }
}
