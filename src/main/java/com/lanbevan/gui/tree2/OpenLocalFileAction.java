/*
 * Menu action that activates the lead-selected leaf with remote set to false; toggleNode ignores
 * folders and an empty selection.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLocalFileAction implements ActionListener {
    final TraceTree tree;

    OpenLocalFileAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tree.toggleNode(false);
    }
}
