/*
 * Action listener that keeps a reference to a tree but does nothing when fired.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpAction implements ActionListener {

    final VariableTree tree;

    NoOpAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
    }
}
