package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets a break on the class of the selected node.
 */
class BreakOnClassAction implements ActionListener {

    final VariableTree tree;

    BreakOnClassAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.breakOnSelectedClass();
    }
}
