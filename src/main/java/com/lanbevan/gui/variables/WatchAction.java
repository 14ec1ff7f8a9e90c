/*
 * Action listener that calls applyEdit on its tree whenever fired and keeps nothing else.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WatchAction implements ActionListener {

    final VariableTree tree;

    WatchAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.applyEdit();
    }
}
