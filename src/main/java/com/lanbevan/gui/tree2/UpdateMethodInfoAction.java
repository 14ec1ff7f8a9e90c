/*
 * Menu action that refreshes the lead-selected node and repaints the tree via refreshSelected.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateMethodInfoAction implements ActionListener {
    final TraceTree tree;

    UpdateMethodInfoAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tree.refreshSelected();
    }
}
