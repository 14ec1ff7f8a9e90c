package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the selected node as an expression to evaluate.
 */
class EvaluateExpressionAction implements ActionListener {

    final VariableTree2 tree;

    EvaluateExpressionAction(VariableTree2 tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.copyInvocation();
    }
}
