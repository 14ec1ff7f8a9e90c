/*
 * Action listener that forwards each event to showNodeInfo on the tree supplied at construction.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapseAllAction implements ActionListener {

    final VariableTree tree;

    CollapseAllAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.showNodeInfo();
    }
}
