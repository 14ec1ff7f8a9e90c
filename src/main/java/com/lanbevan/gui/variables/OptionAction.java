/*
 * Action listener that forwards each event to removeSelectedNodes on its tree and keeps no other
 * state.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionAction implements ActionListener {

    final VariableTree tree;

    OptionAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.removeSelectedNodes();
    }
}
