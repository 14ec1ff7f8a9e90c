/*
 * Draws tree-path entries in a combo's list with the combo tree's own cell renderer, so each entry
 * looks like its tree node.
 */
package com.lanbevan.gui.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreePathCellRenderer extends DefaultListCellRenderer {
    final JTreeComboBox comboBox;

    TreePathCellRenderer(JTreeComboBox comboBox) {
        super();
        this.comboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list,
                                                  Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value != null && value instanceof TreePath) {
            // The path's last element is drawn, never expanded, with the list index standing in
            // for the tree row.
            TreeNode node = (TreeNode) ((TreePath) value).getLastPathComponent();
            TreeCellRenderer r = comboBox.tree.getCellRenderer();
            // The cast needs the tree's renderer to return a JLabel, as DefaultTreeCellRenderer
            // does.
            return (JLabel) r.getTreeCellRendererComponent(
                    comboBox.tree, node, isSelected, false,//expanded is left false - the options are not to be shown expanded
                    node.isLeaf(), index, cellHasFocus);
        } else {
            // Any other value, null included, gets the plain list rendering.
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
