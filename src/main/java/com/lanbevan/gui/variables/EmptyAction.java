/*
 * Action listener that holds a tree reference and does nothing when an event fires.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyAction implements ActionListener {

    final VariableTree tree;

    EmptyAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
    }
}
