/*
 * Background job that evaluates an expression while holding the tree's root lock. On success it
 * queues ReplaceNodeTask to swap the old node for the result on the Swing event thread.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;

import javax.swing.SwingUtilities;

class EvaluateReplaceTask implements Runnable {

    final VariableTree tree;
    final String expression;
    final VariableNode node;

    EvaluateReplaceTask(VariableTree tree, String expression, VariableNode node) {
        this.tree = tree;
        this.expression = expression;
        this.node = node;
    }

    @Override
    public void run() {
        VariableNode v = null;
        synchronized(tree.root) {
            try {
                // The expression is evaluated with no context node.
                v = tree.lookup(expression, null);
            } catch (Exception e) {
                // On failure, one trailing "(" is stripped from the old node's name and saved. For
                // example, "bar(" becomes "bar".
                String name = node.name;
                if (name.endsWith("(")) {
                    name = name.substring(0, name.lastIndexOf("("));
                }
                System.err.println("Fail to evaluate Expression:" + name + "  " + e.getMessage());
                node.name = name;
            }
        }

        // A failed evaluation leaves v null, so no replacement is queued and the old node stays in
        // place.
        if (v == null) {
            return;
        }

        SwingUtilities.invokeLater(new ReplaceNodeTask(this, v));
    }
}
