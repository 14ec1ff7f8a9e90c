/*
 * Menu action that walks down from the model root through expandMatching, expanding and selecting
 * each matched child and each files entry beneath it.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class LocateCurrentAction implements ActionListener {
    final TraceTree tree;

    LocateCurrentAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tree.expandMatching(new TreePath((TreeNode) tree.getModel().getRoot()));
    }
}
