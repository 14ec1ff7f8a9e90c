/*
 * Menu action that collapses every top-level subtree, then expands down to folders of file nodes
 * but not into them.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandToFileAction implements ActionListener {
    final TraceTree tree;

    ExpandToFileAction(TraceTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tree.expandAllNodes();
    }
}
