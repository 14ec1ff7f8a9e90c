/*
 * Renders each row of a search-result tree by filling the inherited ItemRenderer with an icon and
 * text, then returning itself. Leaves use their item's icon or a default search-line icon, folders
 * use their node icon, and the label is the item's title formatted for the row's selection state.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.tree.ItemRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;

class NodeCellRenderer extends ItemRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        ImageIcon icon = null;
        ItemNode node = (ItemNode) value;
        // Leaf icons come from the item, falling back to the search-line icon when it has none;
        // non-leaf items must be SearchTreeNode.
        if (leaf) {
            icon = ( (TraceNode) node.getItem()).getIcon();
            if (icon!=null)
                this.setIcon(icon);
            else
                this.setIcon(FileIcons.searchLineIcon);
        }
        else {
            setIcon( ( (SearchTreeNode) node.getItem()).getIcon());
        }

        Color selcolor = getSelectionBackground();
        // Every item, leaf or folder, is cast to TraceNode here, and the selection background is
        // passed so the title is formatted against it.
        String label = ( (TraceNode) node.getItem()).getFormatTitle(
                selected, selcolor);

        setComponentOrientation(tree.getComponentOrientation());
        this.selected = selected;
        // A null title is shown as empty text.
        if (label==null) label="";
        setText(label);
        // The cell is sized to its preferred size only when the font exceeds 14 or resizing is
        // forced.
        if (GUI.fontSize > 14 || GUI.forceRendererResize) {
            setSize(getPreferredSize());
        }
        return this;
    }
}
