/*
 * Action listener that forwards each event to copyValues on the tree passed to its constructor.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {

    final VariableTree tree;

    RefreshAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.copyValues();
    }
}
