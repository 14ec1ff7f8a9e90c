package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyAction implements ActionListener {

    final VariableTree2 tree;

    EmptyAction(VariableTree2 tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
    }
}
