/*
 * Menu listener that hands each action event to the tree's showReferenceDetail, which lists the
 * referring fields of each selected object.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the details of the selected reference.
 */
class ReferenceDetailAction implements ActionListener {

    final VariableTree tree;

    ReferenceDetailAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.showReferenceDetail();
    }
}
