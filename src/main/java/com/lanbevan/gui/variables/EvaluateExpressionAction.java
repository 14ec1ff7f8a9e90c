package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the selected node as an expression to evaluate.
 */
class EvaluateExpressionAction implements ActionListener {

    final VariableTree tree;

    EvaluateExpressionAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.copyInvocation();
    }
}
