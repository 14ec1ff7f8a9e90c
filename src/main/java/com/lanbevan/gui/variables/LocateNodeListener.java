/*
 * Context-menu action that moves the tree to the chosen result node and clears the tree's search
 * hint.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocateNodeListener implements ActionListener {
    final VariableNode node;
    final ExpressionPanel panel;

    LocateNodeListener(ExpressionPanel panel, VariableNode node) {
        this.panel = panel;
        this.node = node;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.treeView.locateCurrentNode(node);
        // The same two steps that a double-click on a result row performs.
        panel.treeView.setHintKey("");
    }
}
