/*
 * Action listener whose only effect is to call showNodeInfo on the tree it was constructed with.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapseAction implements ActionListener {
    final VariableTree tree;

    CollapseAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.showNodeInfo();
    }
}
