/*
 * Action listener that forwards each event to the tree's dumpSelected and keeps no state beyond
 * that tree.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RebuildAction implements ActionListener {

    final VariableTree tree;

    RebuildAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.dumpSelected();
    }
}
