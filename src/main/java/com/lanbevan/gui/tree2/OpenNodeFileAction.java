/*
 * Menu action bound to the node that was lead-selected when the popup was built. It activates that
 * node with remote set to true, and a null node does nothing.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenNodeFileAction implements ActionListener {
    final TraceTree tree;
    final TraceNode node;

    OpenNodeFileAction(TraceTree tree, TraceNode node) {
        this.tree = tree;
        this.node = node;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (node != null) {
            node.activate(true);
        }
    }
}
