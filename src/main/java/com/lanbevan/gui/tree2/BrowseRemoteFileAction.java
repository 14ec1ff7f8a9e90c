/*
 * Menu action that opens the lead-selected node's file path through the tree's openSelected; it
 * does nothing when no node is selected.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseRemoteFileAction implements ActionListener {
    final TraceTree tree;

    BrowseRemoteFileAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tree.openSelected();
    }
}
