package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the source of the selected node's class.
 */
class OpenSourceAction implements ActionListener {

    final VariableTree tree;

    OpenSourceAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.openSelectedSource();
    }
}
