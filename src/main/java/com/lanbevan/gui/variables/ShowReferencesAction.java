package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the objects that refer to the selected one.
 */
class ShowReferencesAction implements ActionListener {

    final VariableTree tree;

    ShowReferencesAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.loadReferences();
    }
}
