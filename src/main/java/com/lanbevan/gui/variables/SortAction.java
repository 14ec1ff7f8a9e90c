/*
 * Action listener that calls copyDumps on its tree whenever fired and keeps no other state.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortAction implements ActionListener {

    final VariableTree tree;

    SortAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.copyDumps();
    }
}
