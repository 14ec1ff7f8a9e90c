package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets breaks on the methods of the selected node's class.
 */
class BreakOnMethodsAction implements ActionListener {

    final VariableTree tree;

    BreakOnMethodsAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.breakOnSelectedMethods();
    }
}
