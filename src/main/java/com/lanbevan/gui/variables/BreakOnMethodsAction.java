package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets breaks on the methods of the selected node's class.
 */
class BreakOnMethodsAction implements ActionListener {

    final VariableTree2 tree;

    BreakOnMethodsAction(VariableTree2 tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.breakOnSelectedMethods();
    }
}
