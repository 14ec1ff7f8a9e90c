/*
 * Menu action that expands the stored tree path and every node beneath it, handing the recursive
 * walk to TreeExpansionHelper.setExpandedRecursive.
 */
package com.lanbevan.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

final class ExpandPathListener implements ActionListener {
    final JTree tree;
    final TreePath path;

    ExpandPathListener(JTree tree, TreePath path) {
        this.tree = tree;
        this.path = path;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreeExpansionHelper.setExpandedRecursive(tree, this.path, true);
    }
}
