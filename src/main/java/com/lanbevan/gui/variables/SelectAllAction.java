/*
 * Action listener that forwards each event to viewOnlineVariables on the tree supplied at
 * construction.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllAction implements ActionListener {

    final VariableTree tree;

    SelectAllAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.viewOnlineVariables();
    }
}
