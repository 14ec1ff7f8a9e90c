/*
 * Background job that evaluates one variable node, then queues RefreshTreeTask on the Swing event
 * thread to redraw that node's row. Evaluation holds the lock on the tree's root, which
 * RefreshTreeTask also takes, so the two never work on the node at the same time.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.tree.ItemNode;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

class EvaluateTask implements Runnable {

    final VariableTree tree;
    final VariableNode node;
    final TreePath path;
    final ItemNode treeNode;

    EvaluateTask(VariableTree tree, VariableNode node, TreePath path, ItemNode treeNode) {
        this.tree = tree;
        this.node = node;
        this.path = path;
        this.treeNode = treeNode;
    }

    @Override
    public void run() {
        synchronized(tree.root) {
            try {
                GUI.evaluateNode(node);
            } catch (Exception e) {
                String name = node.name;
                // On failure, one trailing "(" is cut from the name and the result is stored back.
                // For example, "foo(" becomes "foo".
                if (name.endsWith("(")) {
                    name = name.substring(0, name.lastIndexOf("("));
                }
                System.err.println("Fail to evaluate Expression:" + name + "  " + e.getMessage());
                node.name = name;
            }
        }
        // The refresh is queued whether or not evaluation succeeded, so the row is always redrawn.
        SwingUtilities.invokeLater(new RefreshTreeTask(this));
    }

}
