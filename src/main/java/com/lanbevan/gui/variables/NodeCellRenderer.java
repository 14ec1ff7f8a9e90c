package com.lanbevan.gui.variables;

import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.ItemRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

class NodeCellRenderer extends ItemRenderer {

    final VariableTree tree;

    public NodeCellRenderer(VariableTree tree) {
        super(true);
        this.tree = tree;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded,
                leaf, row, hasFocus);

        if (value instanceof ItemNode) {
            ItemNode tn = (ItemNode) value;
            VariableNode vn = (VariableNode) tn.getItem();
            if (vn.isLeaf()) {
                setIcon(VariableTree.nodeIcon);
            }
            if (vn.pathMode == '\u0001') {
                setSecondaryIcon((Icon) null);
                return this;
            }
            // one icon flag per modifier bit
            setSecondaryIcon(FileIcons.getModifierIcon(
                    (vn.modifiers & 1) != 0,
                    (vn.modifiers & 2) != 0,
                    (vn.modifiers & 4) != 0,
                    (vn.modifiers & 8) != 0,
                    (vn.modifiers & 0x10) != 0));
        }
        return this;
    }
}
