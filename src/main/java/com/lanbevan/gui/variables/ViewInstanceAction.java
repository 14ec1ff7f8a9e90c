package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the selected object in its own view.
 */
class ViewInstanceAction implements ActionListener {

    final VariableTree tree;

    ViewInstanceAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.viewInstances();
    }
}
