package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets a modification break on the selected variable.
 */
class BreakOnVariableAction implements ActionListener {

    final VariableTree tree;

    BreakOnVariableAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.breakOnSelectedVariable();
    }
}
