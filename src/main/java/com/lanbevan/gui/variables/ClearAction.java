/*
 * Action listener that forwards each event to the tree's copyNames method and keeps no other
 * state.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAction implements ActionListener {

    final VariableTree tree;

    ClearAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.copyNames();
    }
}
