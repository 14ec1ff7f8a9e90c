/*
 * Action listener that, when fired, asks the VariableTree it was built with to reload its root
 * node.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAction implements ActionListener {

    final VariableTree tree;

    ReloadAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.refreshAll();
    }
}
