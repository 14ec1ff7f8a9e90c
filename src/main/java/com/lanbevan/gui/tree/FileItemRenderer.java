/*
 * Sets the icon for each row of a file tree after the base renderer has set the text, colors and
 * default icon. Favorite items get the favorite file or folder icon. Other leaves get an icon
 * looked up from their name, non-leaf names ending in ".jar" get the jar icon, and all other
 * non-leaves get the package icon.
 */
package com.lanbevan.gui.tree;

import com.lanbevan.gui.FileIcons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

public class FileItemRenderer extends ItemRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        
        // DynamicUtilTreeNode values are not ItemNodes, so they return before the cast below; the
        // base call has already returned early for them too.
        if(value instanceof JTree.DynamicUtilTreeNode) {
    		return this;
    	}
        
        ItemNode<? extends TreeItem> item = (ItemNode<? extends TreeItem>) value;
        
        Icon icon = null;
        if (item.getItem().isFavor()) {
            if (leaf) {
                icon = FileIcons.favorIcon;
            } else {
                icon = FileIcons.favorFolderIcon;
            }
        } else {
            String childname = item.getItem().getText();
            if (leaf) {
                icon = FileIcons.getFileIcon(childname, false);
            } else {
                // Only non-leaf rows are tested, so "lib.jar" shown as a folder gets the jar icon,
                // while a leaf "lib.jar" takes its icon from getFileIcon.
                if (childname.endsWith(".jar")) {
                    icon = FileIcons.jarIcon;
                } else {
                    icon = FileIcons.packageIcon;
                }
            }
        }
        setIcon(icon);

        return this;
    }
}
