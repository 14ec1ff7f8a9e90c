/*
 * Action listener that calls editExpression on the tree given to its constructor each time it
 * fires.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewAction implements ActionListener {

    final VariableTree tree;

    ViewAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.editExpression();
    }
}
